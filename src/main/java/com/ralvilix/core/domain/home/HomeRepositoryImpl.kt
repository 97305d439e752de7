/*
 * Loads the home page slots from the home API and returns either the mapped domain slots or an
 * error, all wrapped in Result. Any exception from the network call or from mapping is logged and
 * handed to NetworkRequestFactory.handleException, so the method returns a Result instead of
 * throwing.
 */
package com.ralvilix.core.domain.home

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.home.HomeApi
import com.ralvilix.core.domain.home.model.Slot
import com.orhanobut.logger.Logger

class HomeRepositoryImpl(
    private val homeApi: HomeApi,
    private val mapper: HomeSlotsMapper
) : HomeRepository {
    override suspend fun getHomePageSlots(): Result<List<Slot>> {
        return try {
            val result = homeApi.getHomeSlots()

            try {
                // A successful response with null data is treated as an error, not as an empty
                // list.
                if (result.isSuccess && result.responseData != null) {
                    Result.Success(data = mapper.map(result.responseData))
                } else {
                    // The message falls back from the first server message to the error code, then
                    // to a fixed string. For example, error "E1" with no messages gives code and
                    // message both "E1".
                    Result.Error(error = ApiError(
                        errorCode = result.error ?: "DEFAULT_ERROR",
                        errorMessage = result.messages?.firstOrNull() ?: result.error ?: "Error string")
                    )
                }
            } catch (e: Throwable) {
                // This inner catch handles failures while mapping the response, and the outer one
                // handles failures from the API call itself.
                Logger.e(e, " <- Exception")
                NetworkRequestFactory.handleException(e)
            }

        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }
}
