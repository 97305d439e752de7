/*
 * Holds a loyalty redemption result as two required JSON string fields, mapped through Moshi.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoyaltyRedeemedResponse(
    @Json(name = "pointsRedeemed") val pointsRedeemed: String,
    @Json(name = "redeemedValue") val redeemedValue: String,
)
