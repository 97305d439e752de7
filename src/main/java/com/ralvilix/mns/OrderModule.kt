package com.ralvilix.mns

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal val orderModuleDefinition: Module.() -> Unit = {
    // Basket: the API, the mappers (a new one per injection), the repository and the analytics.
    single { OrderApiDefinition(this, it) }
    factory { OrderMapperDefinition(this, it) }
    factory { OrderWithCouponMapperDefinition(this, it) }
    single { OrderRepositoryDefinition(this, it) }
    single { OrderAnalyticsLoggerDefinition(this, it) }

    // Order history: the user's placed orders, a page at a time, and their list rows.
    single { UserOrderApiDefinition(this, it) }
    factory { OrderListMapperDefinition(this, it) }
    single { ProfileOrderRepositoryDefinition(this, it) }
    factory { OrderListAdapterDefinition(this, it) }
    factory { ReOrderProductsAdapterDefinition(it) }
    factory { ReOrderDetailsProductsAdapterDefinition(it) }

    // Checkout: the order view model, tied to the owning screen's ViewModelStore.
    viewModel { OrderViewModelDefinition(this, it) }

    // Payment
    single { PaymentApiDefinition(this, it) }
    factory { InitPayMapperDefinition(this, it) }
    factory { PayTypeMapperDefinition(this, it) }
    single { PaymentRepositoryDefinition(this, it) }
    viewModel { PaymentViewModelDefinition(this, it) }
}
