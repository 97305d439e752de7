/*
 * Declares a suspending lookup of search suggestions for a query, optionally limited to one store.
 */
package com.ralvilix.core.domain.search

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.search.model.SearchSuggestions

interface SearchRepository{
    suspend fun getSuggestions(query: String, storeId: String?): Result<SearchSuggestions>
}
