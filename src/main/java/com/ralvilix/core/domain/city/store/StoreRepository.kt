/*
 * Declares suspending lookups for cities within a country, areas within a city, and every store,
 * each returning its list wrapped in Result.
 */
package com.ralvilix.core.domain.city.store

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store

interface StoreRepository {
    suspend fun getCities(country: String): Result<List<City>>
    suspend fun getAreas(city: String): Result<List<Area>>
    suspend fun getStores(): Result<List<Store>>
}
