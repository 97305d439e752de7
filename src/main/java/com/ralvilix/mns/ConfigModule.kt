/*
 * Module body that wires the config feature's definitions into Koin, each one receiving the
 * current scope and parameters.
 */
package com.ralvilix.mns

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal val configModuleDefinition: Module.() -> Unit = {
    single { ConfigApiDefinition(this, it) }
    factory { AssetManagerDefinition(this, it) }
    factory { ConfigMapperDefinition(this, it) }
    single { ConfigRepositoryDefinition(this, it) }
    viewModel { ConfigViewModelDefinition(this, it) }
    factory { StaticLinkAdapterDefinition(this, it) }
}
