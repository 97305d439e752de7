/*
 * Models the search-suggestion reply, maps it to domain SearchSuggestions, and declares
 * FieldsJsonAdapter subclasses for both response types. Missing category or term lists become
 * empty lists. A category sent without a name becomes a Category with an empty name. The adapters
 * list the JSON names with their types and rebuild the models by position.
 */
package com.ralvilix.core.data.search.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.S
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.listType

@JsonClass(generateAdapter = true)
data class SearchSuggestionsResponse(
    @Json(name = "categories") val categories: List<CategorySuggestionResponse>?,
    @Json(name = "searchTerms") val searchTerms: List<String>?,
)

/**
 * categoryId is non-null in the model, so the adapter below supplies a value when none was read.
 */
@JsonClass(generateAdapter = true)
data class CategorySuggestionResponse(
    @Json(name = "categoryId") val categoryId: String,
    @Json(name = "categoryName") val categoryName: String?,
    @Json(name = "categoryImageUrl") val categoryImageUrl: String?,
)

class SearchSuggestionMapper : ModelMapper<SearchSuggestionsResponse, SearchSuggestions> {
    /**
     * Each Category receives the id, the name or an empty string, and the image url, which may
     * stay null.
     */
    override fun map(responseModel: SearchSuggestionsResponse) = SearchSuggestions(
        categories = responseModel.categories.orEmpty().map { Category(it.categoryId, it.categoryName.orEmpty(), it.categoryImageUrl) },
        searchTerms = responseModel.searchTerms.orEmpty(),
    )
}

/**
 * The suppression covers the unchecked casts of v[0] and v[1] to typed lists in build.
 */
@Suppress("UNCHECKED_CAST")
class SearchSuggestionsResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<SearchSuggestionsResponse>(moshi,
    listOf("categories" to listType(CategorySuggestionResponse::class.java), "searchTerms" to listType(S))) {
    override fun build(v: Array<Any?>) = SearchSuggestionsResponse(v[0] as List<CategorySuggestionResponse>?, v[1] as List<String>?)
    override fun values(t: SearchSuggestionsResponse) = listOf(t.categories, t.searchTerms)
}

class CategorySuggestionResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<CategorySuggestionResponse>(moshi,
    listOf("categoryId" to S, "categoryName" to S, "categoryImageUrl" to S)) {
    /**
     * When v[0] is null, the id becomes an empty string instead of the read failing, while the
     * name and image url stay as read.
     */
    override fun build(v: Array<Any?>) = CategorySuggestionResponse(v[0] as String? ?: "", v[1] as String?, v[2] as String?)
    /**
     * The values are written in the same order as the field list, so each lands under its own
     * name.
     */
    override fun values(t: CategorySuggestionResponse) = listOf(t.categoryId, t.categoryName, t.categoryImageUrl)
}
