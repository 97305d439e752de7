/*
 * Adds the product feature's dependencies to the Koin module passed in. The search API, repository
 * and analytics logger are single shared instances, mappers and adapters are created fresh on each
 * request, and the two view models go through Koin's ViewModel support. Koin resolves each get()
 * only when an instance is requested. Declaration order inside the block therefore does not
 * matter, but NetworkRequestFactory, Environment and the other injected types must be registered
 * in the same Koin application.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.product.ProductRepositoryImpl
import com.ralvilix.core.data.product.ProductSearchApi
import com.ralvilix.core.data.product.analytics.ProductAnalyticsLoggerImpl
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.analytics.ProductAnalyticsLogger
import com.ralvilix.core.presentation.order.BasketItemAdapter
import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.core.presentation.order.adapters.ReOrderDetailsProductsAdapter
import com.ralvilix.core.presentation.order.adapters.ReOrderProductsAdapter
import com.ralvilix.core.presentation.shop.product.adapters.BadgeListAdapter
import com.ralvilix.core.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.core.presentation.shop.product.adapters.ProductListStateAdapter
import com.ralvilix.core.presentation.shop.product.details.adapters.BulletPointAdapter
import com.ralvilix.core.presentation.shop.product.details.adapters.ColorVariantAdapter
import com.ralvilix.core.presentation.shop.product.details.adapters.SectionAdapter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.CheckableFilterAdapter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.FilterListAdapter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.SortOptionListAdapter
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.core.utils.view.SpeechDetector
import com.ralvilix.mns.adapter.DetailListAdapter
import com.ralvilix.mns.fragment.shop.product.ProductQuantitySelector

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object ProductModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            // A new SpeechDetector on every request, with its one dependency resolved from the
            // type of the constructor parameter.
            factory<SpeechDetector> {
                SpeechDetector(
                    get()
                )
            }
            single<ProductSearchApi> {
                // Built once, so every consumer shares the service that NetworkRequestFactory
                // creates for the ProductSearchApi interface.
                get<NetworkRequestFactory>().createApiService(ProductSearchApi::class.java)
            }
            // The mappers are stateless to construct, so each request gets a fresh instance and no
            // copy is shared through this module.
            factory<ProductListMapper> { ProductListMapper() }
            factory<ProductDetailsMapper> { ProductDetailsMapper() }
            // One repository for the whole app. Four dependencies are resolved by constructor
            // parameter type, and the suitability image URL is read from Environment once, when
            // the singleton is first created.
            single<ProductRepository> {
                ProductRepositoryImpl(
                    get(), get(), get(), get(), get<Environment>().suitabilityImageUrl
                )
            }
            // Shared logger with no injected dependencies.
            single<ProductAnalyticsLogger> { ProductAnalyticsLoggerImpl() }
            // Created and retained through Koin's ViewModel support, with its three constructor
            // arguments resolved by type.
            viewModel<RefinementsViewModel> {
                RefinementsViewModel(
                    get(), get(), get()
                )
            }
            // Each get() picks the binding registered for the type of the matching constructor
            // parameter, so two parameters of the same type would receive the same binding.
            viewModel<ProductsViewModel> {
                ProductsViewModel(
                    get(), get(), get(), get(), get()
                )
            }
            // it[0] is the first injection parameter, so this adapter and every adapter below
            // require the caller to pass at least one parameter; resolving without one fails.
            factory<ProductQuantitySelector.QuantityAdapter> { ProductQuantitySelector.QuantityAdapter(it[0]) }
            factory<BasketItemAdapter> { BasketItemAdapter(it[0]) }
            factory<OrderProductsAdapter> { OrderProductsAdapter(it[0]) }
            factory<ReOrderProductsAdapter> { ReOrderProductsAdapter(it[0]) }
            factory<ReOrderDetailsProductsAdapter> { ReOrderDetailsProductsAdapter(it[0]) }
            factory<ProductListStateAdapter> { ProductListStateAdapter(it[0]) }
            factory<ProductListAdapter> { ProductListAdapter(it[0]) }
            factory<SortOptionListAdapter> { SortOptionListAdapter(it[0]) }
            factory<FilterListAdapter> { FilterListAdapter(it[0]) }
            factory<CheckableFilterAdapter> { CheckableFilterAdapter(it[0]) }
            factory<BadgeListAdapter> { BadgeListAdapter(it[0]) }
            factory<ColorVariantAdapter> { ColorVariantAdapter(it[0]) }
            factory<DetailListAdapter> { DetailListAdapter(it[0]) }
            factory<SectionAdapter> { SectionAdapter(it[0]) }
            factory<BulletPointAdapter> { BulletPointAdapter(it[0]) }
        }
    }
}
