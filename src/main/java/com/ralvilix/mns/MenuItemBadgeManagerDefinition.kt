package com.ralvilix.mns

import com.ralvilix.core.presentation.MenuItemBadgeManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MenuItemBadgeManagerDefinition : Function2<Scope, DefinitionParameters, MenuItemBadgeManager> {
    override fun invoke(scope: Scope, it: DefinitionParameters): MenuItemBadgeManager {
        // The basket and wishlist counts the last run saved (RootActivity passes them); as a single,
        // only the first resolve's values apply, and one without them starts at zero.
        if (it.size() < 2) return MenuItemBadgeManager()
        val (basketCount: Number, wishlistCount: Number) = it
        return MenuItemBadgeManager(basketCount.toInt(), wishlistCount.toInt())
    }
}
