package com.ralvilix.mns

import com.ralvilix.core.presentation.MenuItemBadgeManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MenuItemBadgeManagerDefinition : Function2<Scope, DefinitionParameters, MenuItemBadgeManager> {
    override fun invoke(scope: Scope, it: DefinitionParameters): MenuItemBadgeManager {
        // Needs two Number parameters, initial then recheck minutes; as a single, only the first
        // resolve's values apply.
        val (initialCheckMinutes: Number, recheckMinutes: Number) = it
        return MenuItemBadgeManager(initialCheckMinutes.toInt(), recheckMinutes.toInt())
    }
}
