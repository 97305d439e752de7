/*
 * Declares the Retrofit GET for level-3 categories, passing the locale as an already-encoded query
 * value so Retrofit does not percent-encode it.
 */
package com.ralvilix.core.data.category

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.category.model.CategoryResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface CategoryApi {
    @GET("categories?level=3")
    suspend fun getCategories(
        @Query(value = "locale", encoded = true) locale: String
    ): MozComResponseEntity<List<CategoryResponse>>
}
