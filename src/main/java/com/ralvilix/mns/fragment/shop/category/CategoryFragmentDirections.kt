/*
 * Builds the navigation actions that leave the category screen. The search action is passed
 * through from the shop graph's shared directions. The subcategory action packs its six optional
 * values into a Bundle under action_openSubCategory. The private constructor leaves the companion
 * factories as the only way to get these actions.
 */
package com.ralvilix.mns.fragment.shop.category

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.digital.mns.NavShopChildDirections
import com.ralvilix.digital.mns.R

class CategoryFragmentDirections private constructor() {
  private data class ActionOpenSubCategory(
    val title: String? = null,
    val categoryId: String? = null,
    val brandId: String? = null,
    val searchTerm: String? = null,
    val subCategories: Array<Category>? = null,
    val categoryImage: String? = null
  ) : NavDirections {
    /**
     * Every instance navigates with the same action id, whatever its arguments.
     */
    override val actionId: Int = R.id.action_openSubCategory

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle get() {
      // Each key is written even when its value is null, so the destination always finds all six
      // keys.
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("categoryId", this.categoryId)
      result.putString("brandId", this.brandId)
      result.putString("searchTerm", this.searchTerm)
      // The unchecked cast relies on Category being Parcelable; the annotation above only hides
      // the compiler warning.
      result.putParcelableArray("subCategories", this.subCategories as Array<Parcelable>?)
      result.putString("categoryImage", this.categoryImage)
      return result
    }
  }

  companion object {
    fun actionSearchSuggestions(): NavDirections =
        NavShopChildDirections.actionSearchSuggestions()

    /**
     * Every argument defaults to null, so callers name only the values they have.
     */
    fun actionOpenSubCategory(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null
    ): NavDirections = ActionOpenSubCategory(title, categoryId, brandId, searchTerm, subCategories,
        categoryImage)
  }
}
