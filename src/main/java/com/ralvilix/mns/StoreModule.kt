/*
 * Wires the store screens into Koin: one StoresApi client and one StoreRepository back
 * StoresViewModel, while mappers and the three list adapters are built anew on each request, the
 * adapters around a caller-supplied click listener.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.store.StoreRepositoryImpl
import com.ralvilix.core.data.store.StoresApi
import com.ralvilix.core.data.store.model.AreaMapper
import com.ralvilix.core.data.store.model.CityMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.presentation.store.adapters.AreaListAdapter
import com.ralvilix.core.presentation.store.adapters.CityListAdapter
import com.ralvilix.core.presentation.store.adapters.StoreListAdapter
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * A Module receiver lambda, so these definitions register only when invoked on a Module.
 */
internal val storeModuleDefinition: Module.() -> Unit = {

    single { get<NetworkRequestFactory>()
        .createApiService(StoresApi::class.java) }
    factory { StoreMapper() }
    factory { CityMapper() }
    factory { AreaMapper() }
    // Arguments: api, store mapper, city mapper, area mapper, environment
    single { StoreRepositoryImpl(get(), get(), get(), get(), get()) as StoreRepository }

    viewModel { StoresViewModel(get(), get()) }

    // Each list view passes itself as the adapter's click listener through parametersOf.
    factory { (listener: ItemClickListener<Store>) -> StoreListAdapter(listener) }
    factory { (listener: ItemClickListener<City>) -> CityListAdapter(listener) }
    factory { (listener: ItemClickListener<Area>) -> AreaListAdapter(listener) }
}
