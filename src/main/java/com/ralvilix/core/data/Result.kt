/*
 * A request's outcome, in one of five cases, each mapped to the screen state it shows. Error and
 * HttpError also put a message and code on that state.
 */
package com.ralvilix.core.data

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.UiError

/**
 * The outcome of a request, with the [AppState] each outcome shows.
 */
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Error<T>(val error: ApiError) : Result<T>()
    data class HttpError<T>(val error: HttpExceptionError) : Result<T>()
    object NetworkError : Result<Nothing>()
    object JobCancellationError : Result<Nothing>()

    /**
     * ERROR is one shared enum instance, so each error outcome overwrites the error that the
     * previous one left on it. For an HttpError, an empty errorCode falls back to its error field.
     */
    val appState: AppState
        get() = when (val r = this) {
            is Success -> AppState.SUCCESS
            is Error -> AppState.ERROR.apply { error = UiError(r.error.errorMessage, r.error.errorCode) }
            is HttpError -> AppState.ERROR.apply { error = UiError(r.error.message, r.error.errorCode.ifEmpty { r.error.error }) }
            NetworkError -> AppState.NO_NETWORK
            // A cancelled job shows SUCCESS, which replaces progress without showing an error.
            JobCancellationError -> AppState.SUCCESS
        }
}
