/*
 * Holds a nullable title and a nullable list of Content parsed from JSON.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentObject(
    @Json(name = "contents")
    val contents: List<Content>?,
    @Json(name = "title")
    val title: String?
)
