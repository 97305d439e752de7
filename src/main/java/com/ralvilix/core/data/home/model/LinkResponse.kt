package com.ralvilix.core.data.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An asset's link, and also the answer of the content link resolution (which adds the title).
 * type is "Internal" or "External".
 */
@JsonClass(generateAdapter = true)
data class LinkResponse(
    @Json(name = "url") val url: String?,
    @Json(name = "params") val params: Map<String, Any?>?,
    @Json(name = "type") val type: String?,
    @Json(name = "title") val title: String? = null
)
