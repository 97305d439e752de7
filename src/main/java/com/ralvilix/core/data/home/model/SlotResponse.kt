package com.ralvilix.core.data.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * slotType must equal a SlotType name; the mapper drops any other slot.
 */
@JsonClass(generateAdapter = true)
data class SlotResponse(
    @Json(name = "slotId") val slotId: String,
    @Json(name = "slotType") val slotType: String,
    @Json(name = "slotTitle") val slotTitle: String?,
    @Json(name = "assets") val assets: List<AssetResponse>
)
