/*
 * Declares the product search response with its facets and their value lists and numeric ranges.
 * The adapters in ProductSearchJsonAdapters read these classes and fill in defaults for the
 * non-null fields when the JSON lacks them.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductSearchResponse(
    @Json(name = "productsList") val productsList: List<ProductResponse>,
    @Json(name = "totalCount") val totalCount: Int,
    @Json(name = "availableSortOptions") val availableSortOptions: List<AvailableSortOption>?,
    @Json(name = "selectedSortBy") val selectedSortBy: String?,
    @Json(name = "facetResponses") val facetResponses: List<FacetResponse>?,
    @Json(name = "selectedFilters") val selectedFilters: List<FacetResponse>?,
)

/**
 * filterName and filterType are non-null, but their adapter fills in an empty string when either
 * is absent.
 */
@JsonClass(generateAdapter = true)
data class FacetResponse(
    @Json(name = "filterName") val filterName: String,
    @Json(name = "filterType") val filterType: String,
    @Json(name = "facetValues") val facetValues: List<FacetValue>?,
    @Json(name = "facetRange") val facetRange: RangeResponse?,
)

/**
 * Only id is non-null; a missing id reads as an empty string.
 */
@JsonClass(generateAdapter = true)
data class FacetValue(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?,
    @Json(name = "count") val count: Int?,
)

@JsonClass(generateAdapter = true)
data class RangeResponse(
    @Json(name = "maxValue") val maxValue: Double?,
    @Json(name = "minValue") val minValue: Double?,
    @Json(name = "selectedMaxValue") val selectedMaxValue: Double?,
    @Json(name = "selectedMinValue") val selectedMinValue: Double?,
)
