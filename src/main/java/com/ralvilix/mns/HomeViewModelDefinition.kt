package com.ralvilix.mns

import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * HomeViewModel definition
 */

val HomeViewModelDefinition: Scope.(DefinitionParameters) -> HomeViewModel = {
    HomeViewModel(get(), get())
}
