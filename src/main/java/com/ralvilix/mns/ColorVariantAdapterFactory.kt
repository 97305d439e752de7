/*
 * Koin definition function that creates a ColorVariantAdapter wired to a click listener the caller
 * passes in.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.presentation.shop.product.details.adapters.ColorVariantAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ColorVariantAdapterFactory : (Scope, DefinitionParameters) -> ColorVariantAdapter {
    /**
     * Only the first parameter is read, so any further parameters have no effect on the adapter.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ColorVariantAdapter(itemClickListener = parameters.component1<ItemClickListener<ColorVariant>>())
}
