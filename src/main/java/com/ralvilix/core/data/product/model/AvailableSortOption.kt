/*
 * Holds one sort option parsed from JSON, where field is the only required, non-null property; the
 * other three may be absent.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableSortOption (
    @Json(name = "direction")
    val direction: String?,
    @Json(name = "field")
    val field: String,
    @Json(name = "fieldType")
    val fieldType: String?,
    @Json(name = "path")
    val path: String?
)
