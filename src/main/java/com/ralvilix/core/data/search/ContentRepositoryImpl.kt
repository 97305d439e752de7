/*
 * Posts a URL to the content API and maps a successful payload to a RedirectLink. A failed
 * response comes back as Result.Error rather than an exception.
 */
package com.ralvilix.core.data.search

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.search.model.ContentMapper
import com.ralvilix.core.data.search.model.ContentRequestBody
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.search.ContentRepository
import com.orhanobut.logger.Logger

class ContentRepositoryImpl(
    private val contentApi: ContentApi,
    private val contentMapper: ContentMapper
) : ContentRepository {

    override suspend fun getContent(url: String): Result<RedirectLink> = try {
        val body = ContentRequestBody(url)
        val response = contentApi.getContentType(body)

        // Success needs both the flag and a non-null payload, so a success flag with null data
        // takes the error branch.
        if (response.isSuccess && response.responseData != null) {
            val result = contentMapper.map(response.responseData!!)
            Result.Success(result)
        } else {
            // The message falls back from the first server message to the error text, then to a
            // fixed string.
            Result.Error(
                ApiError(
                    errorCode = response.error ?: "DEFAULT_ERROR",
                    errorMessage = response.messages?.firstOrNull() ?: response.error ?: "Error string"
                )
            )
        }
    } catch (e: Throwable) {
        // A thrown exception is logged, and handleException supplies the Result that is returned.
        Logger.e(e, " <- Exception")
        NetworkRequestFactory.handleException(e)
    }
}
