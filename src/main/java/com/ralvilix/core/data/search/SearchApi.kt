/*
 * Declares the Retrofit GET for search suggestions. The term fills the path, and limit defaults to
 * five. A null storeId is left out of the query, and the locale is sent without further encoding.
 */
package com.ralvilix.core.data.search

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.search.model.SearchSuggestionsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApi {

    @GET("search/suggestion/{searchTerm}")
    suspend fun getSuggestions(
        @Path("searchTerm") query: String,
        @Query("limit") limit: Int = 5,
        @Query("storeId") storeId: String? = null,
        @Query("locale", encoded = true) locale: String
    ): MozComResponseEntity<SearchSuggestionsResponse>
}
