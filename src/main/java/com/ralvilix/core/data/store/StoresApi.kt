/*
 * Declares Retrofit endpoints whose relative paths resolve against the built Retrofit instance's
 * base URL, each returning the envelope that StoreRepositoryImpl unwraps.
 */
package com.ralvilix.core.data.store

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.store.model.CityListResponse
import com.ralvilix.core.data.store.model.CityResponse
import com.ralvilix.core.data.store.model.StoreResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface StoresApi {

    @GET("stores")
    suspend fun getStores(): MozComResponseEntity<List<StoreResponse>>

    @GET("cities")
    suspend fun getCityList(
        @Query(value = "country", encoded = true) country: String,
        @Query(value = "locale", encoded = true) locale: String,
    ): MozComResponseEntity<CityListResponse>

    @GET("areas")
    suspend fun getAreaList(
        @Query(value = "cityCode", encoded = true) city: String,
        @Query(value = "locale", encoded = true) locale: String,
    ): MozComResponseEntity<CityResponse>
}
