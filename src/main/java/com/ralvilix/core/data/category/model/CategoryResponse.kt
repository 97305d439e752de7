/*
 * Defines a category with its child categories, and the adapter Moshi picks for it by the
 * JsonAdapter suffix. The adapter lists the four JSON fields in order, builds the category from
 * values at those positions and lists them back in the same order for writing.
 */
package com.ralvilix.core.data.category.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.S
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.listType

@JsonClass(generateAdapter = true)
data class CategoryResponse(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?,
    @Json(name = "largeImage") val largeImage: String?,
    @Json(name = "childCategories") val childCategories: List<CategoryResponse>?,
)

@Suppress("UNCHECKED_CAST")
class CategoryResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<CategoryResponse>(moshi, listOf("id" to S, "name" to S,
    "largeImage" to S, "childCategories" to listType(CategoryResponse::class.java))) {
    /**
     * A missing id becomes an empty string, and the other three fields stay null when absent.
     */
    override fun build(v: Array<Any?>) = CategoryResponse(v[0] as String? ?: "", v[1] as String?, v[2] as String?, v[3] as List<CategoryResponse>?)
    override fun values(t: CategoryResponse) = listOf(t.id, t.name, t.largeImage, t.childCategories)
}
