/*
 * Holds badge data parsed from JSON; each of the four string properties is nullable, so any key
 * may be missing.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgeResponse(
    @Json(name = "type")
    val type: String?,
    @Json(name = "badgeImageUrl")
    val badgeImageUrl: String?,
    @Json(name = "primaryText")
    val primaryText: String?,
    @Json(name = "secondaryText")
    val secondaryText: String?
)
