/*
 * Koin definition function that builds the quantity adapter nested in ProductQuantitySelector from
 * two parameters the caller supplies, taking nothing from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.fragment.shop.product.ProductQuantitySelector
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The callback's type is stated explicitly, while the quantity list's type comes from the
 * adapter's constructor.
 */
object QuantityAdapterFactory : (Scope, DefinitionParameters) -> ProductQuantitySelector.QuantityAdapter {
    // Parameters are passed by position: click listener first, then the quantity list
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProductQuantitySelector.QuantityAdapter(
        callback = parameters.component1<ItemClickListener<Int>>(),
        quantityList = parameters.component2()
    )
}
