/*
 * OTP generation JSON body; the JSON key "success" fills status, and both fields may be null.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OTPGenerationResponse(
    @Json(name = "message") val message: String?,
    @Json(name = "success") val status: Boolean?
)
