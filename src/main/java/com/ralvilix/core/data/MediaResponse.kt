/*
 * Holds the media data decoded from a JSON object: a MIME type and several URL variants of one
 * item, each of which may be null.
 */
package com.ralvilix.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaResponse (
    @Json(name = "mimeType")
    val mimeType: String?,
    @Json(name = "defaultMediaUrl")
    val defaultMediaUrl: String?,
    @Json(name = "smallMediaUrl")
    val smallMediaUrl: String?,
    @Json(name = "largeMediaUrl")
    val largeMediaUrl: String?,
    @Json(name = "mediaThumbnailUrl")
    val mediaThumbnailUrl: String?,
    @Json(name = "mediaSwatchUrl")
    val mediaSwatchUrl: String?
)
