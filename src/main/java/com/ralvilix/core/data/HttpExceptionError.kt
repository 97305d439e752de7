/*
 * Models an HTTP error body: status and message are required, and the four other strings fall back
 * to defaults when their keys are absent.
 */
package com.ralvilix.core.data

import com.ralvilix.core.utils.extension.empty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HttpExceptionError(
    @Json(name = "status") val status: Int,
    @Json(name = "message") val message: String,
    @Json(name = "error") val error: String = "",
    @Json(name = "path") val path: String = "",
    @Json(name = "timestamp") val timestamp: String = String.empty,
    val errorCode: String = String.empty
)
