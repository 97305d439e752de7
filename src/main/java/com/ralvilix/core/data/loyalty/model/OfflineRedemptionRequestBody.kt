/*
 * Models an offline points redemption request for JSON; the points, store id and notes are
 * required strings, while the mobile number may be null.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfflineRedemptionRequestBody(
    @Json(name = "pointsRedeemed")
    val pointsRedeemed: String,
    @Json(name = "mobile")
    val mobile: MobileNumber?,
    @Json(name = "storeId")
    val storeId: String,
    @Json(name = "notes")
    val notes: String
)
