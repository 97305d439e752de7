/*
 * Models the profile overview JSON object read and written through Moshi. Email, first name and
 * last name are required non-null strings. Every other field is nullable, so a missing key or a
 * JSON null becomes null. Points arrives as a string, not a number.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi looks for a class named ProfileOverviewResponseJsonAdapter with
 * a Moshi constructor instead of using reflection.
 */
@JsonClass(generateAdapter = true)
data class ProfileOverviewResponse(
    @Json(name = "dateOfBirth")
    val dateOfBirth: String?,
    @Json(name = "email")
    val email: String,
    @Json(name = "firstName")
    val firstName: String,
    @Json(name = "lastName")
    val lastName: String,
    @Json(name = "gender")
    val gender: String?,
    @Json(name = "loyaltyLinked")
    val loyaltyLinked: Boolean?,

    @Json(name = "mobileNumber")
    val mobileNumber: MobileNumber?,
    @Json(name = "receiveEmailNotifications")
    val receiveEmailNotifications: Boolean?,
    @Json(name = "receiveSMSNotifications")
    val receiveSMSNotifications: Boolean?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "points")
    val points: String?,
    @Json(name = "nationality")
    val nationality: String?,
    @Json(name = "externalIdentifier")
    val externalIdentifier: String?,
    @Json(name = "userId")
    val userId: String?,
)
