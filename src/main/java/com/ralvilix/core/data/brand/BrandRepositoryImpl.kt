/*
 * Fetches brands through BrandApi and wraps them in a Result: mapped domain brands on success, an
 * ApiError when the response carries no usable data, or whatever
 * NetworkRequestFactory.handleException returns when something throws.
 */
package com.ralvilix.core.data.brand

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.brand.model.BrandMapper
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.domain.brand.model.Brand
import com.orhanobut.logger.Logger

class BrandRepositoryImpl(
    private val brandApi: BrandApi,
    private val brandMapper: BrandMapper
) : BrandRepository {

    override suspend fun getBrands(): Result<List<Brand>> {
        val factory = NetworkRequestFactory
        val mapper = brandMapper
        return try {
            val response = brandApi.getBrands()
            // The inner catch covers failures while mapping the payload; the outer one covers a
            // throwing API call. Both log the exception and delegate to the factory in the same
            // way.
            try {
                // Success needs both a non-null payload and isSuccess. Otherwise the error code
                // falls back to DEFAULT_ERROR, and the message tries the first message, then the
                // error code.
                response.responseData?.takeIf { response.isSuccess }
                    ?.let {
                        Result.Success(mapper.map(it))
                    } ?: Result.Error(
                    ApiError(
                        errorCode = response.error ?: "DEFAULT_ERROR",
                        errorMessage = response.messages?.firstOrNull() ?: response.error
                        ?: "Error string"
                    )
                )
            } catch (e: Throwable) {
                Logger.e(e, " <- Exception")
                factory.handleException(e)
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            factory.handleException(e)
        }
    }
}
