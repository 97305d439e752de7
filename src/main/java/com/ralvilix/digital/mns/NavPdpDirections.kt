/*
 * Supplies the navigation action from the product detail graph to the product listing screen.
 * Every argument defaults to null, so callers can pass only a category, a brand or a search term.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category

class NavPdpDirections private constructor() {
  companion object {
    fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null,
    ): NavDirections = ActionProductListingFragment(title, categoryId, brandId, searchTerm, subCategories, categoryImage)
  }

  private data class ActionProductListingFragment(
    val title: String? = null,
    val categoryId: String? = null,
    val brandId: String? = null,
    val searchTerm: String? = null,
    val subCategories: Array<Category>? = null,
    val categoryImage: String? = null,
  ) : NavDirections {
    override val actionId: Int = R.id.action_productListingFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Null values are still stored under their keys, so each key is present in the Bundle even
        // when its value is null.
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        // putParcelableArray accepts this array only because Category is Parcelable. A null array
        // is stored as null under the key.
        result.putParcelableArray("subCategories", this.subCategories)
        result.putString("categoryImage", this.categoryImage)
        return result
      }
  }
}
