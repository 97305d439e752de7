package com.ralvilix.mns

import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.presentation.home.components.HorizontalAssetViewAdapter
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Dependencies are resolved with get() only when first requested, so an unregistered type fails at
 * that moment, not when the module loads. The adapters take their listener (and the item layout)
 * through parametersOf, in that order.
 */
internal val homeModuleDefinition: Module.() -> Unit = {

    // data
    single { HomeApiDefinition(this, it) }
    // factory builds a new mapper on each request; the singles here are created once and shared.
    factory { HomeSlotsMapperDefinition(this, it) }

    // domain
    single { HomeRepositoryDefinition(this, it) }

    // presentation
    viewModel { HomeViewModelDefinition(this, it) }
    viewModel { BasketViewModel(get(), get(), get(), get(), get(), get(), get()) }

    factory { (layout: Int, listener: ItemClickListener<Asset>) -> HorizontalAssetViewAdapter(layout, listener) }
    factory { (listener: ItemClickListener<Asset>) -> BannerView.BannerAdapter(listener) }
    factory { ProductItemAdapterDefinition(this, it) }
}
