/*
 * Holds one city as Moshi parses it, with its areas read from the JSON key "areas"; every field
 * may be null.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CityResponse(
    @Json(name = "cityCode") val cityCode: String?,
    @Json(name = "cityName") val cityName: String?,
    @Json(name = "areas") val areaResponses: List<AreaResponse>?,
)
