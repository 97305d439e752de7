/*
 * Loads categories for the configured locale through CategoryApi and maps them with CategoryMapper
 * into a Result. It follows the same success, error and exception path as the brand repository:
 * data-level failures become an ApiError, while anything thrown is logged and handed to
 * NetworkRequestFactory.
 */
package com.ralvilix.core.data.category

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.category.model.CategoryMapper
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import com.orhanobut.logger.Logger

class CategoryRepositoryImpl(
    private val categoryApi: CategoryApi,
    private val categoryMapper: CategoryMapper,
    private val environment: Environment
) : CategoryRepository {

    override suspend fun getCategories(): Result<List<Category>> {
        val factory = NetworkRequestFactory
        val mapper = categoryMapper
        return try {
            // The locale is read from the environment at call time, not captured at construction.
            val response = categoryApi.getCategories(environment.locale)
            try {
                // Example: with isSuccess false, error null and an empty messages list, the result
                // is ApiError with code DEFAULT_ERROR and message Error string.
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
