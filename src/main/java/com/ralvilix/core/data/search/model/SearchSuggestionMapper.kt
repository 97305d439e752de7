package com.ralvilix.core.data.search.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchSuggestionsResponse(
    @Json(name = "categories") val categories: List<CategorySuggestionResponse>?,
    @Json(name = "searchTerms") val searchTerms: List<String>?,
)

@JsonClass(generateAdapter = true)
data class CategorySuggestionResponse(
    @Json(name = "categoryId") val categoryId: String,
    @Json(name = "categoryName") val categoryName: String?,
    @Json(name = "categoryImageUrl") val categoryImageUrl: String?,
)

class SearchSuggestionMapper : ModelMapper<SearchSuggestionsResponse, SearchSuggestions> {
    override fun map(responseModel: SearchSuggestionsResponse) = SearchSuggestions(
        categories = responseModel.categories.orEmpty().map { Category(it.categoryId, it.categoryName.orEmpty(), it.categoryImageUrl) },
        searchTerms = responseModel.searchTerms.orEmpty(),
    )
}
