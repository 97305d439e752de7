/*
 * Holds optional product search criteria for Moshi, with mutable properties that all default to
 * null so an instance can start empty and be filled later.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchParams(
    @Json(name = "brandId")
    var brandId: String? = null,
    @Json(name = "searchTerm")
    var searchTerm: String? = null,
    @Json(name = "categoryId")
    var categoryId: String? = null,
    @Json(name = "storeId")
    var storeId: String? = null,
    @Json(name = "filterBy")
    var filterBy: List<FacetResponse>? = null
)
