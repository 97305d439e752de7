/*
 * Loads search suggestions for a query and an optional store, adding the environment's locale. The
 * API envelope is mapped into a Result of SearchSuggestions.
 */
package com.ralvilix.core.data.search

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.orhanobut.logger.Logger

class SearchRepositoryImpl(
    private val searchApi: SearchApi,
    private val searchSuggestionsMapper: SearchSuggestionMapper,
    private val environment: Environment
) : SearchRepository {

    override suspend fun getSuggestions(query: String, storeId: String?): Result<SearchSuggestions> =
        try {
            // No limit is passed, so the API's default of five suggestions applies.
            val response = searchApi.getSuggestions(
                query = query,
                storeId = storeId,
                locale = environment.locale
            )
            // A success flag alone is not enough, and a null payload is reported as an error.
            if (response.isSuccess && response.responseData != null) {
                Result.Success(searchSuggestionsMapper.map(response.responseData!!))
            } else {
                // The error code falls back to "DEFAULT_ERROR". The message falls back from the
                // first server message to the error code, then to a fixed text.
                Result.Error(
                    ApiError(
                        errorCode = response.error ?: "DEFAULT_ERROR",
                        errorMessage = response.messages?.firstOrNull() ?: response.error
                        ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            // Exceptions are logged, and handleException turns them into the returned Result.
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }

}
