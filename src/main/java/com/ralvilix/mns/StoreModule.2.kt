package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.store.StoreRepositoryImpl
import com.ralvilix.core.data.store.StoresApi
import com.ralvilix.core.data.store.model.AreaMapper
import com.ralvilix.core.data.store.model.CityMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.presentation.store.adapters.AreaListAdapter
import com.ralvilix.core.presentation.store.adapters.CityListAdapter
import com.ralvilix.core.presentation.store.adapters.StoreListAdapter
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Only the Koin module is registered here; NetworkRequestFactory must come from another module
 * loaded with it.
 */
internal val storeModule: Module = module {
    // A single, so every consumer shares one StoresApi service.
    single<StoresApi> {
        get<NetworkRequestFactory>().createApiService(StoresApi::class.java)
    }

    factory { StoreMapper() }
    factory { CityMapper() }
    factory { AreaMapper() }

    // A single: the four arguments are resolved by type once, so the repository keeps its first
    // factory-made instances for the app's lifetime.
    single<StoreRepository> {
        StoreRepositoryImpl(get(), get(), get(), get())
    }

    viewModel {
        StoresViewModel(get())
    }

    // Each adapter needs an ItemClickListener passed via parametersOf; a new one is built per
    // request.
    factory { (onItemClickListener: ItemClickListener) ->
        StoreListAdapter(onItemClickListener)
    }

    factory { (onItemClickListener: ItemClickListener) ->
        CityListAdapter(onItemClickListener)
    }

    factory { (onItemClickListener: ItemClickListener) ->
        AreaListAdapter(onItemClickListener)
    }
}
