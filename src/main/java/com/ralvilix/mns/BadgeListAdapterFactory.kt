/*
 * Koin definition function that builds a new BadgeListAdapter and ignores both the scope and any
 * passed parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.adapters.BadgeListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BadgeListAdapterFactory : (Scope, DefinitionParameters) -> BadgeListAdapter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = BadgeListAdapter()
}
