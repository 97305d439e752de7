package com.ralvilix.core.data.category.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryResponse(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?,
    @Json(name = "largeImage") val largeImage: String?,
    @Json(name = "childCategories") val childCategories: List<CategoryResponse>?,
)
