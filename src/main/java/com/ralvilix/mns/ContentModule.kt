/*
 * Registers the content definitions: the API and repository as singletons, the mapper as a
 * per-lookup factory, and a ViewModel.
 */
package com.ralvilix.mns

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal val contentModuleDefinition: Module.() -> Unit = {
    single { ContentApiDefinition(this, it) }
    factory { ContentMapperDefinition(this, it) }
    single { ContentRepositoryDefinition(this, it) }
    viewModel { ContentViewModelDefinition(this, it) }
}
