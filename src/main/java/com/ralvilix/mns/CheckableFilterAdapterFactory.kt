/*
 * Koin definition function that builds a CheckableFilterAdapter only from parameters the caller
 * supplies, taking nothing from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.CheckableFilterAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The listener's type is given explicitly, while the filter list's type is inferred from the
 * adapter's constructor parameter.
 */
object CheckableFilterAdapterFactory : (Scope, DefinitionParameters) -> CheckableFilterAdapter {
    // Parameters are passed by position: click listener first, then the filter list
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CheckableFilterAdapter(
        cellClickListener = parameters.component1<ItemClickListener<Filter.Item>>(),
        filterList = parameters.component2()
    )
}
