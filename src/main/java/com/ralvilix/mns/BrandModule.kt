/*
 * Wires the brand feature into Koin: BrandApi comes from NetworkRequestFactory and feeds a single
 * BrandRepositoryImpl with a new BrandMapper, and BrandViewModel reads that repository.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.brand.BrandApi
import com.ralvilix.core.data.brand.BrandRepositoryImpl
import com.ralvilix.core.data.brand.model.BrandMapper
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.presentation.shop.adapters.BrandAdapter
import com.ralvilix.core.presentation.shop.viewmodel.BrandViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * The adapter definition takes its ItemClickListener<Brand> as a runtime definition parameter, so
 * callers must pass it when resolving, while the analytics logger still comes from the container.
 */
internal val brandModuleDefinition: Module.() -> Unit = {
    single<BrandApi> {
        get<NetworkRequestFactory>().createApiService(BrandApi::class.java)
    }

    factory { BrandMapper() }
    single<BrandRepository> {
        BrandRepositoryImpl(
            brandApi = get(),
            brandMapper = get(),
        )
    }
    viewModel {
        BrandViewModel(
            brandRepository = get(),
        )
    }
    factory { (clickListener: ItemClickListener<Brand>) ->
        BrandAdapter(clickListener, analyticsLogger = get())
    }
}
