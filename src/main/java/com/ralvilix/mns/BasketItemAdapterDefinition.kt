/*
 * Builds a BasketItemAdapter for Koin, passing the first injection parameter straight to its
 * constructor.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.order.BasketItemAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun Scope.BasketItemAdapterDefinition(parameters: DefinitionParameters
): BasketItemAdapter {
    return BasketItemAdapter(parameters.component1())
}
