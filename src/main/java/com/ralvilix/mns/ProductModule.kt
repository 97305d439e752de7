package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal val productModuleDefinition: Module.() -> Unit = {
    // A new detector for every request, given its result listener and context.
    factory { SpeechDetectorDefinition(it) }
    // Built once and shared, so the network service is not recreated for each injection.
    single { ProductSearchApiFactory(this, it) }
    // Mappers are factories, so each consumer gets its own instance.
    factory { ProductListMapperFactory(this, it) }
    factory { ProductDetailsMapperFactory(this, it) }
    single { ProductRepositoryFactory(this, it) }
    single { ProductAnalyticsLoggerFactory(this, it) }
    // Bound to the requesting ViewModelStoreOwner, so the same instance survives
    // configuration changes for that owner.
    viewModel { RefinementsViewModel() }
    viewModel { ProductsViewModelFactory(this, it) }
    // Each adapter below that takes a listener is built from the definition parameters, so
    // callers must pass them through parametersOf or resolution fails.
    factory { QuantityAdapterFactory(this, it) }
    factory { ProductListStateAdapterDefinition(it) }
    factory { ProductListAdapterDefinition(it) }
    factory { SortOptionListAdapterDefinition(it) }
    factory { FilterListAdapterDefinition(it) }
    factory { CheckableFilterAdapterFactory(this, it) }
    factory { BadgeListAdapterFactory(this, it) }
    factory { ColorVariantAdapterFactory(this, it) }
    factory { DetailListAdapterFactory(this, it) }
    factory { SectionAdapterFactory(this, it) }
    factory { BulletPointAdapterFactory(this, it) }
}
