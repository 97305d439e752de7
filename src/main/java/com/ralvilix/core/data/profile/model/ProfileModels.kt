/*
 * Declares the nested and request wire models of the profile calls. MobileNumber's parts may be
 * null, while every field of the request bodies is required.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileNumber(
    @Json(name = "dialCode") val dialCode: String?,
    @Json(name = "number") val number: String?
)

/**
 * Both flags are non-null, so a preference update always sends enableEmail and enableSms together.
 */
@JsonClass(generateAdapter = true)
data class CommunicationPreference(
    @Json(name = "enableEmail") val enableEmail: Boolean,
    @Json(name = "enableSms") val enableSms: Boolean
)

@JsonClass(generateAdapter = true)
data class EmailRequestBody(@Json(name = "email") val email: String)

@JsonClass(generateAdapter = true)
data class PasswordRequestBody(
    @Json(name = "currentPassword") val currentPassword: String,
    @Json(name = "newPassword") val newPassword: String
)
