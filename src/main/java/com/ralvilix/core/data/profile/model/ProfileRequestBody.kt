/*
 * Request body sent to update a profile: the four contact fields are required and the rest default
 * to null, so a caller sets only what it wants to change.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With Moshi, optional fields left null are written as JSON null or dropped, depending on the
 * writer's serializeNulls setting.
 */
@JsonClass(generateAdapter = true)
data class ProfileRequestBody(
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "email") val email: String,
    @Json(name = "mobile") val mobile: MobileNumber,
    @Json(name = "password") val password: String? = null,
    @Json(name = "enableEmail") val enableEmail: Boolean? = null,
    @Json(name = "enableSMS") val enableSMS: Boolean? = null,
    @Json(name = "salutation") val salutation: String? = null,
    @Json(name = "dateOfBirth") val dateOfBirth: String? = null,
    @Json(name = "gender") val gender: String? = null,
    @Json(name = "nationality") val nationality: String? = null
)
