/*
 * Builds navigation actions leaving the product listing screen: actionProductListingFragment wraps
 * six optional listing fields in a private NavDirections that packs them into a new Bundle on each
 * read of arguments, and actionPDP only forwards the product to NavPlpDirections.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavPlpDirections
import com.ralvilix.digital.mns.R

class PLPFragmentDirections private constructor() {
  private data class ActionProductListingFragment(
    public val title: String? = null,
    public val categoryId: String? = null,
    public val brandId: String? = null,
    public val searchTerm: String? = null,
    public val subCategories: Array<Category>? = null,
    public val categoryImage: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_productListingFragment

    public override val arguments: Bundle
      get() {
        val _result : Bundle = Bundle()
        // Every key is written even when null, using the same names PLPFragmentArgs.fromBundle
        // reads, so the destination sees absent values as null.
        _result.putString("title", this.title)
        _result.putString("categoryId", this.categoryId)
        _result.putString("brandId", this.brandId)
        _result.putString("searchTerm", this.searchTerm)
        // The Category array is stored as Parcelables, which fromBundle casts back element by
        // element.
        _result.putParcelableArray("subCategories", this.subCategories)
        _result.putString("categoryImage", this.categoryImage)
        return _result
      }
  }

  public companion object {
    public fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null,
    ): NavDirections =
        ActionProductListingFragment(title,categoryId,brandId,searchTerm,subCategories,categoryImage)

    public fun actionPDP(product: Product): NavDirections =
        NavPlpDirections.actionPDP(product)
  }
}
