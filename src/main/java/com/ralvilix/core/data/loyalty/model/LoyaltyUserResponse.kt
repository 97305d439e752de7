/*
 * Holds the loyalty user JSON body as Moshi reads it: point counts stay strings, and mobile,
 * points and externalId are required non-null while every other field may be null.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoyaltyUserResponse(
    @Json(name = "barcodeUrl") val barcodeUrl: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "mobile") val mobile: String,
    @Json(name = "points") val points: String,
    @Json(name = "pendingPoints") val pendingPoints: String?,
    @Json(name = "totalPoints") val totalPoints: String?,
    @Json(name = "externalId") val externalId: String,
    @Json(name = "validated") val validated: Boolean?
)
