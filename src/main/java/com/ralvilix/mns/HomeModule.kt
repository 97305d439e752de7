package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.home.HomeApi
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.HomeRepositoryImpl
import com.ralvilix.core.domain.home.HomeSlotsMapper
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.common.adapters.SimpleListAdapter
import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.presentation.home.components.HorizontalAssetViewAdapter
import com.ralvilix.core.presentation.home.components.SlotAdapter
import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.adapter.ProductItemAdapter
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Dependencies are resolved with get() only when first requested, so an unregistered type fails at
 * that moment, not when the module loads.
 */
internal val legacyHomeModule = module {

    // data
    single<HomeApi> {
        get<NetworkRequestFactory>().createApiService(
            HomeApi::class.java
        )
    }
    // factory builds a new mapper on each request; the singles here are created once and shared.
    factory<HomeSlotsMapper> { HomeSlotsMapper() }

    // domain
    single<HomeRepository> {
        HomeRepositoryImpl(
            homeApi = get(),
            mapper = get()
        )
    }

    // presentation
    viewModel<HomeViewModel> {
        HomeViewModel(
            homeRepository = get(),
            appAnalyticsLogger = get()
        )
    }
    viewModel {
        BasketViewModel(
            orderRepository = get(),
            wishlistRepository = get(),
            menuItemBadgeManager = get(),
            eventLogger = get(),
            orderEventLogger = get(),
            wishListAnalyticsLogger = get(),
            dataCaching = get()
        )
    }

    // Parameters are positional: callers must pass the callback first in parametersOf.
    factory { parameter ->
        val callback: (SlotType) -> SlotView = parameter.component1()
        SlotAdapter(slotViewFinder = callback)
    }
    // Expects exactly two parameters in this order: the Int, then the listener.
    factory { parameter ->
        val scope = parameter.component1<Int>()
        val listener = parameter.component2<ItemClickListener<Asset>>()
        HorizontalAssetViewAdapter(scope, listener)
    }
    factory { parameter ->
        val listener = parameter.component1<ItemClickListener<Asset>>()
        BannerView.BannerAdapter(listener)
    }
    factory { parameter ->
        val listener : (Int) -> Unit = parameter.component1()
        SimpleListAdapter(itemOnClickListener = listener)
    }
    // Index 0 must hold the listener at the call site's parametersOf; a wrong or missing entry is
    // not caught at compile time.
    factory { parameter ->
        val listener: ItemClickListener<Product> = parameter[0]

        ProductItemAdapter(
            itemClickListener = listener,
            eventLogger = get()
        )
    }

}
