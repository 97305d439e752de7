/*
 * Loads the list of categories, each of which may hold subcategories, as a Result.
 */
package com.ralvilix.core.domain.category

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.category.model.Category

interface CategoryRepository {
    suspend fun getCategories(): Result<List<Category>>
}
