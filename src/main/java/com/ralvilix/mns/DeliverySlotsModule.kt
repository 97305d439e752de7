/*
 * Wires the delivery-slot feature into Koin: a singleton API service built by the resolved network
 * request factory, a new mapper on each resolution, a singleton repository built from two resolved
 * dependencies, and a view model built from one.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.order.fulfillment.DeliverySlotRepositoryImpl
import com.ralvilix.core.data.order.fulfillment.DeliverySlotsApi
import com.ralvilix.core.data.order.fulfillment.model.DeliverySlotMapper
import com.ralvilix.core.domain.order.fulfillment.DeliverySlotRepository
import com.ralvilix.core.presentation.order.fulfillment.viewmodel.TimeSlotViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal val deliverySlotsModuleDefinition: Module.() -> Unit = {
    // API interface
    single<DeliverySlotsApi> {
        get<NetworkRequestFactory>().createApiService(DeliverySlotsApi::class.java)
    }

    // Mapper
    factory {
        DeliverySlotMapper()
    }

    // Repository
    single<DeliverySlotRepository> {
        // Because this repository is a single, Koin builds it once, so any factory-scoped
        // dependency it resolves here is created only once for it.
        DeliverySlotRepositoryImpl(get(), get())
    }

    // ViewModel
    viewModel {
        TimeSlotViewModel(get())
    }
}
