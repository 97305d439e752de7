/*
 * Carries two required strings, token and password, serialized under the same JSON keys by a
 * Moshi-generated adapter.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ResetPasswordRequestBody(
    @Json(name = "token")
    val token: String,
    @Json(name = "password")
    val password: String,
)
