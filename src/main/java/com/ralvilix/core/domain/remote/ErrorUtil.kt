/*
 * Converts exceptions thrown during remote calls into Result values, so callers get a typed
 * failure instead of a thrown error. handleException picks the Result case by exception type. HTTP
 * failures go through createHttpError, which reads the server's error body with the injected
 * Moshi. Other failures get a generic ApiError from createCommonErrorBody.
 */
package com.ralvilix.core.domain.remote

import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.HttpExceptionError
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.remote.exception.NetworkException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

internal object ErrorUtil : KoinComponent {

    private const val DEFAULT_ERROR_MESSAGE = "Error string"
    private const val DEFAULT_ERROR_CODE = "DEFAULT_ERROR"
    /**
     * Resolved from Koin on first use, so a Moshi binding must be registered before the first HTTP
     * error is handled.
     */
    private val moshi: Moshi by inject()

    /**
     * Branch order matters: JsonEncodingException and SocketTimeoutException are both
     * IOExceptions, so they must stay above the IOException branch or they would be treated as
     * plain network errors.
     */
    fun <ResponseType> handleException(throwable: Throwable): Result<ResponseType> =
        when (throwable) {
            is HttpException -> {
                val apiError = createHttpError(throwable)
                Result.HttpError(apiError)
            }

            is JsonEncodingException -> Result.Error(createCommonErrorBody(throwable.localizedMessage))
            is SocketTimeoutException -> Result.NetworkError.apply {
                appState.error = UiError("Request timed out")
            }
            is IOException -> Result.NetworkError.apply { appState.error = null }
            is NetworkException -> Result.NetworkError.apply { appState.error = null }
            is CancellationException -> Result.JobCancellationError
            else -> {
                Result.Error(createCommonErrorBody(throwable.localizedMessage))
            }
        }

    private fun createCommonErrorBody(
        message: String = DEFAULT_ERROR_MESSAGE,
        errorCode: String = DEFAULT_ERROR_CODE
    ) = ApiError(errorCode, message)

    /**
     * Falls back to the status code and the exception message when there is no error body, when
     * Moshi returns null, or when parsing throws.
     */
    private fun createHttpError(throwable: HttpException): HttpExceptionError = try {
        throwable.response()
            ?.errorBody()
            ?.source()
            ?.let { moshi.adapter(HttpExceptionError::class.java).fromJson(it) }
            ?: HttpExceptionError(throwable.code(), throwable.localizedMessage ?: DEFAULT_ERROR_MESSAGE)
    } catch (exception: Exception) {
        HttpExceptionError(throwable.code(), throwable.localizedMessage ?: DEFAULT_ERROR_MESSAGE)
    }
}
