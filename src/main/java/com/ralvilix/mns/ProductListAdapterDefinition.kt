package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a ProductListAdapter from the first injection parameter plus an AppAnalyticsLogger
 * resolved from the same Koin scope, so callers supply only the first value.
 */
fun Scope.ProductListAdapterDefinition(parameters: DefinitionParameters
): ProductListAdapter {
    return ProductListAdapter(parameters.component1(), get<AppAnalyticsLogger>())
}
