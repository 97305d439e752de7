/*
 * Loads store, city and area lists through the repositories and publishes each one on LiveData
 * wrapped in an Event. Every loading method launches in viewModelScope and passes its repository
 * call through emptyResult. emptyResult sets the global app state to progress, then to the
 * result's own state. Lists are posted only when the call succeeded. Store loads also post the
 * distinct cities of those stores to selectableCities before the stores themselves.
 * updateSelectableCity then changes the selection flags on those City objects in place and posts
 * them again.
 */
package com.ralvilix.core.presentation.store.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.digital.core.util.event.Event
import com.orhanobut.logger.Logger

import kotlinx.coroutines.launch

class StoresViewModel(
    private val storeRepository: StoreRepository,
    private val orderRepository: OrderRepository
) : BaseViewModel() {
    private val _stores = MutableLiveData<Event<List<Store>>>()
    /**
     * The public property has the mutable type, so code outside this class can also post to it.
     */
    val stores: MutableLiveData<Event<List<Store>>> = _stores

    private val _selectableCities = MutableLiveData<Event<List<City>>>()
    val selectableCities: MutableLiveData<Event<List<City>>> = _selectableCities

    private val _cities = MutableLiveData<Event<List<City>>>()
    val cities: MutableLiveData<Event<List<City>>> = _cities

    private val _areas = MutableLiveData<Event<List<Area>>>()
    val areas: MutableLiveData<Event<List<Area>>> = _areas

    // Shows progress, runs the request, reports its app state and returns its data on success, otherwise null
    @Suppress("UNCHECKED_CAST")
    private suspend inline fun <reified T> emptyResult(request: suspend () -> Result<*>): T? {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${T::class.java}")
        val result = request()
        // A failed call yields null, so the caller's let block is skipped and the LiveData keeps
        // its previous value.
        val data = if (result is Result.Success<*>) result.data else null
        AppStateManager.handleState(result.appState)
        // Because of type erasure, this cast checks only the outer class, so List<Store> is
        // checked as a List and its elements are not checked here.
        return data as T?
    }

    fun getAllStores() {
        viewModelScope.launch {
            emptyResult<List<Store>>(storeRepository::getStores)?.let {
                // distinct compares City objects by equals. For example, three stores in two
                // cities give two entries when City compares by value.
                _selectableCities.postValue(
                    Event(
                        it.map { store ->
                            City(
                                store.address.area.city.code,
                                store.address.area.city.name
                            )
                        }.distinct()
                    )
                )
                // Stores are posted after the cities.
                _stores.postValue(Event(it))
            }
        }
    }

    fun getCNCStores() {
        viewModelScope.launch {
            // Uses the same city derivation as getAllStores, but the stores come from
            // orderRepository.
            emptyResult<List<Store>>(orderRepository::getStores)?.let {
                _selectableCities.postValue(
                    Event(
                        it.map { store ->
                            City(
                                store.address.area.city.code,
                                store.address.area.city.name
                            )
                        }.distinct()
                    )
                )
                _stores.postValue(Event(it))
            }
        }
    }

    fun getProductStores(productId:String , skuId:String) {
        viewModelScope.launch {
            // The lambda wraps the two-argument call so it matches the no-argument request that
            // emptyResult expects.
            emptyResult<List<Store>>({orderRepository::getProductStores.invoke(productId,skuId)})?.let {
                _selectableCities.postValue(
                    Event(
                        it.map { store ->
                            City(
                                store.address.area.city.code,
                                store.address.area.city.name
                            )
                        }.distinct()
                    )
                )
                _stores.postValue(Event(it))
            }
        }
    }



    fun setOrderStore(store: Store) {
        viewModelScope.launch {
            // Wraps the single store in a list so observers get the same shape as a loaded list.
            // selectableCities then holds exactly one city.
            listOf(store).also { stores ->
                _selectableCities.postValue(
                    Event(
                        stores.map {
                            City(
                                it.address.area.city.code,
                                it.address.area.city.name
                            )
                        }.distinct()
                    )
                )
                _stores.postValue(Event(stores))
            }
        }
    }

    fun updateSelectableCity(selectedCity: City) {
        // Reads value, which may not yet show a list that was just sent with postValue. If no
        // cities have been posted yet, nothing happens.
        _selectableCities.value?.peekContent()?.also {
            // The current selection is cleared before the new city is marked. Matching is by name,
            // not code, and only the first match is changed.
            it.firstOrNull { city -> city.isSelected }?.isSelected = false
            it.firstOrNull { city -> city.name == selectedCity.name }?.isSelected = true
        }?.also {
            // Posts the same list instance in a new Event, so observers receive it again.
            _selectableCities.postValue(Event(it))
        }
    }

    fun getAllCities(country: String,buildVariant: String) {
        viewModelScope.launch {
            emptyResult<List<City>>  { storeRepository.getCities(country) }?.let {
                // For the "ae" variant, only cities named Dubai or Abu Dhabi are kept, compared
                // ignoring case.
                if(buildVariant == "ae"){
                    _cities.postValue(Event(it.filter { name-> name.name.equals("Dubai" , true)||name.name.equals("Abu Dhabi" , true)}))
                }else{
                    _cities.postValue(Event(it))
                }
            }
        }
    }

    fun getAreas(city: String) {
        viewModelScope.launch {
            // Areas are sorted by name before they are posted.
            emptyResult<List<Area>>  { storeRepository.getAreas(city) }?.let { areas ->
                _areas.postValue(Event(areas.sortedBy { area -> area.name }))
            }
        }
    }
}
