package com.ralvilix.mns

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal val searchModuleDefinition: Module.() -> Unit = {
    // One shared service instance; NetworkRequestFactory must be declared in another loaded
    // module.
    single { SearchApiDefinition(this, it) }

    factory { SearchSuggestionMapperDefinition(this, it) }
    single { SearchRepositoryDefinition(this, it) }

    viewModel { SearchViewModelDefinition(this, it) }

    factory { CategorySuggestionsAdapterDefinition(this, it) }
}
