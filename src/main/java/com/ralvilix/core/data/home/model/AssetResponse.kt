/*
 * A home asset: image, title, subtitle and link, each optional.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssetResponse(
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "subtitle") val subtitle: String?,
    @Json(name = "link") val link: LinkResponse?
)
