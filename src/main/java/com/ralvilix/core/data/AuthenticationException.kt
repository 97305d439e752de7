/*
 * Maps a JSON response with a success flag, optional messages, untyped data and an error code,
 * with its adapter generated by Moshi.
 */
package com.ralvilix.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationException(
    @Json(name = "success") val isSuccess: Boolean,
    @Json(name = "messages") val messages: List<String>?,
    @Json(name = "data") var responseData: Any? = null,
    @Json(name = "errorCode") val error: String?
)
