/*
 * Suggestions split into categories and plain search-term strings.
 */
package com.ralvilix.core.domain.search.model

import com.ralvilix.core.domain.category.model.Category

data class SearchSuggestions(val categories: List<Category>, val searchTerms: List<String>)
