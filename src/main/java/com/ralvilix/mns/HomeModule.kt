/*
 * Declares the Koin module for the home screen. The home API and repository are singletons, the
 * slots mapper is built fresh per request, and the two view models are bound to their owners'
 * lifecycles. Adapters are factories that take their callbacks and settings from parametersOf at
 * the injection site, read by position, so callers must pass values in the order each factory
 * reads them. Any dependency resolved with get() that this module does not declare must exist in
 * the same Koin application when the definition first runs.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.home.HomeApi
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.HomeSlotsMapper
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.presentation.common.adapters.SimpleListAdapter
import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.presentation.home.components.HorizontalAssetViewAdapter
import com.ralvilix.core.presentation.home.components.SlotAdapter
import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.adapter.ProductItemAdapter

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val homeModule = module {

    // data
    single<HomeApi> {
        // Shared for the app's lifetime, and its request factory is resolved once, on first use.
        HomeApi(
            networkRequestFactory = get()
        )
    }
    // A factory gives every caller a new mapper instance.
    factory<HomeSlotsMapper> { HomeSlotsMapper() }

    // domain
    single<HomeRepository> {
        // Bound to the HomeRepository interface, so every injection of that type receives this one
        // implementation.
        HomeRepositoryImpl(
            homeApi = get()
        )
    }

    // presentation
    viewModel<HomeViewModel> {
        HomeViewModel(
            homeRepository = get(),
            slotsMapper = get(),
            ordersRepository = get(),
            appAnalyticsLogger = get(),
            orderAnalyticsLogger = get(),
            dataCaching = get()
        )
    }
    // The type is inferred from the constructor, so it is injected as BasketViewModel.
    viewModel {
        BasketViewModel(
            orderRepository = get(),
            wishlistRepository = get(),
            itemBadgeManager = get(),
            appAnalyticsLogger = get(),
            orderAnalyticsLogger = get(),
            wishListAnalyticsLogger = get(),
            dataCaching = get()
        )
    }

    factory { parameter ->
        val callback: (String) -> Unit = parameter.component1()
        SlotAdapter(onProductAddActionClick = callback)
    }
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
    // Seven values are read by index 0 to 6, and a shorter parametersOf fails. Three of the
    // callbacks share the type (ProductItem) -> Unit, so passing them in a different order would
    // swap the actions without any error.
    factory { parameter ->
        val bookmarkedItems : HashSet<String> = parameter[0]
        val removeFromCart: (ProductItem) -> Unit = parameter[1]
        val updateBookmarked: (String, Boolean) -> Unit = parameter[2]
        val increaseCount: (ProductItem) -> Unit = parameter[3]
        val showAdd2CartDialog: (ProductItem) -> Unit = parameter[4]
        val productImagePressed: (ProductDetails) -> Unit = parameter[5]
        val navigateToCategory: (String) -> Unit = parameter[6]

        ProductItemAdapter(
            bookmarkedItems = bookmarkedItems,
            removeFromCartAction = removeFromCart,
            bookmarkChanged = updateBookmarked,
            increaseCount = increaseCount,
            showAdd2CartDialog = showAdd2CartDialog,
            productImagePressed = productImagePressed,
            navigateToCategory = navigateToCategory
        )
    }

}
