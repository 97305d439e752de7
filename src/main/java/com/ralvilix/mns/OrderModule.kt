/*
 * Declares the Koin module that wires order history, checkout and payment: Retrofit-backed APIs
 * feed mappers and repositories, which in turn feed the order and payment view models. Koin
 * resolves definitions lazily when they are requested, so their order in this block does not
 * matter. Each untyped get() picks its dependency by the type of the matching constructor
 * parameter. Mappers and adapters are factories, built anew on every request, while APIs,
 * repositories and the analytics logger are singles shared across the container.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.OrderApi
import com.ralvilix.core.data.order.OrderRepositoryImpl
import com.ralvilix.core.data.order.PaymentRepositoryImpl
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.data.profile.orders.ProfileOrderRepositoryImpl
import com.ralvilix.core.data.profile.orders.UserOrderApi
import com.ralvilix.core.data.profile.orders.model.OrderListMapper
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.domain.order.payment.PaymentRepository
import com.ralvilix.core.presentation.order.adapters.CheckoutCardsAdapter
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.mns.adapter.DeliverySlotAdapter
import com.ralvilix.mns.adapter.OrderListAdapter

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

internal val legacyOrderModule = module {
    // Each API interface is generated from the one Retrofit instance in the container, so every
    // call shares its base URL and client setup.
    single { this.get<Retrofit>().create(OrderApi::class.java) }

    // Because this is a factory, the brand name is read from Environment each time a mapper is
    // built.
    factory { OrderMapper(get<Environment>().brandName) }
    factory { OrderWithCouponMapper(get()) }
    single<OrderRepository> { OrderRepositoryImpl(get(), get(), get(), get(), get()) }


    single { this.get<Retrofit>().create(UserOrderApi::class.java) }
    factory { OrderListMapper(get<Environment>().brandName) }
    single<ProfileOrderRepository> { ProfileOrderRepositoryImpl(get(), get(), get(), get()) }

    // androidApplication() resolves only if Koin was started with an Android context.
    single { OrderAnalyticsLogger(get(), androidApplication()) }

    viewModel { OrderViewModel(get(), get(), get(), get(), get(), get()) }

    // Payment

    single { this.get<Retrofit>().create(PaymentApi::class.java) }
    factory { InitPayMapper() }
    factory { PayTypeMapper() }
    single<PaymentRepository> { PaymentRepositoryImpl(get(), get(), get(), get(), get(), get()) }

    viewModel { PaymentViewModel(get()) }

    // Adapters
    factory { OrderListAdapter(it.component1()) }
    factory { CheckoutCardsAdapter(it.component1()) }
    factory { DeliverySlotAdapter(it.component1()) }
}
