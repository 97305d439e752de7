/*
 * Holds one delivery area as Moshi reads it from JSON. Every field is nullable, so an absent or
 * null key leaves that field null.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaResponse(
    @Json(name = "areaCode") val areaCode: String?,
    @Json(name = "areaName") val areaName: String?,
    @Json(name = "extraDeliveryCharge") val extraDeliveryCharge: Double?,
    @Json(name = "restrictedArea") val restrictedArea: Boolean?,
    @Json(name = "storeId") val storeId: String?
)
