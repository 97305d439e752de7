/*
 * Koin definition that creates ContentViewModel with one dependency resolved by type from the
 * container.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.viewmodel.ContentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ContentViewModelDefinition:
    Scope.(DefinitionParameters) -> ContentViewModel = {
    ContentViewModel(get())
}
