/*
 * Wraps any API response with a success flag, optional messages and error code, and a typed data
 * payload.
 */
package com.ralvilix.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The data payload keeps the generic type ResponseType.
 */
@JsonClass(generateAdapter = true)
data class MozComResponseEntity<ResponseType>(
    @Json(name = "success")
    val isSuccess: Boolean,

    @Json(name = "messages")
    val messages: List<String>?,

    @Json(name = "data")
    var responseData: ResponseType,

    @Json(name = "errorCode")
    val error: String?
)
