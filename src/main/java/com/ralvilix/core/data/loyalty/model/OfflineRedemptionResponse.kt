package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * redemptionId is nullable, so a response without it still parses.
 */
@JsonClass(generateAdapter = true)
data class OfflineRedemptionResponse(
    @Json(name = "redemptionId")
    val redemptionId: String?
)
