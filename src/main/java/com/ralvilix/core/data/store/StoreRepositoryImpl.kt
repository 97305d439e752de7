/*
 * Fetches stores, cities and areas through StoresApi and turns each response envelope into a
 * Result: on success the body goes through the matching mapper, otherwise an ApiError is built
 * from the envelope's error code and messages. Each method wraps its request in try/catch, logs
 * any thrown Throwable and returns whatever NetworkRequestFactory.handleException gives for it.
 * The city and area requests add environment.locale to the caller's argument. The methods share no
 * mutable state, so they can be called in any order.
 */
package com.ralvilix.core.data.store

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.store.model.AreaMapper
import com.ralvilix.core.data.store.model.CityMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.domain.city.store.model.Store
import com.orhanobut.logger.Logger

internal class StoreRepositoryImpl(
    private val storesApi: StoresApi,
    private val storeMapper: StoreMapper,
    private val cityMapper: CityMapper,
    private val areaMapper: AreaMapper,
    private val environment: Environment,
) : StoreRepository {

    override suspend fun getStores(): Result<List<Store>> = try {
        val mozComResponseEntity = storesApi.getStores()
        // Success needs both the flag and non-null responseData, so a successful envelope without
        // data still takes the error branch.
        if (mozComResponseEntity.isSuccess && mozComResponseEntity.responseData != null) {
            Result.Success(storeMapper.map(mozComResponseEntity.responseData))
        } else {
            val error = mozComResponseEntity.error ?: "DEFAULT_ERROR"
            // The message falls back from the first message to the error code to fixed text; for
            // example, an empty messages list and error "X" give ApiError("X", "X").
            val message = mozComResponseEntity.messages?.firstOrNull() ?: mozComResponseEntity.error ?: "Error string"
            Result.Error(ApiError(error, message))
        }
    } catch (e: Throwable) {
        Logger.e(e, " <- Exception")
        NetworkRequestFactory.handleException(e)
    }

    override suspend fun getCities(country: String): Result<List<City>> = try {
        // The locale comes from the injected Environment rather than from the caller.
        val mozComResponseEntity = storesApi.getCityList(country, environment.locale)
        if (mozComResponseEntity.isSuccess && mozComResponseEntity.responseData != null) {
            Result.Success(cityMapper.map(mozComResponseEntity.responseData))
        } else {
            val error = mozComResponseEntity.error ?: "DEFAULT_ERROR"
            val message = mozComResponseEntity.messages?.firstOrNull() ?: mozComResponseEntity.error ?: "Error string"
            Result.Error(ApiError(error, message))
        }
    } catch (e: Throwable) {
        Logger.e(e, " <- Exception")
        NetworkRequestFactory.handleException(e)
    }

    override suspend fun getAreas(city: String): Result<List<Area>> = try {
        val mozComResponseEntity = storesApi.getAreaList(city, environment.locale)
        if (mozComResponseEntity.isSuccess && mozComResponseEntity.responseData != null) {
            Result.Success(areaMapper.map(mozComResponseEntity.responseData))
        } else {
            val error = mozComResponseEntity.error ?: "DEFAULT_ERROR"
            val message = mozComResponseEntity.messages?.firstOrNull() ?: mozComResponseEntity.error ?: "Error string"
            Result.Error(ApiError(error, message))
        }
    } catch (e: Throwable) {
        Logger.e(e, " <- Exception")
        NetworkRequestFactory.handleException(e)
    }
}
