/*
 * Exposes the wishlist graph's actions for the lists screen by forwarding each call to
 * NavWishlistDirections.
 */
package com.ralvilix.mns.fragment.wishlist

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavWishlistDirections

class MyListsFragmentDirections private constructor() {
  companion object {
    /**
     * Every argument defaults to null, so callers pass only what they have, for example just
     * searchTerm. The values are passed on in the same order.
     */
    fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null,
    ): NavDirections = NavWishlistDirections.actionProductListingFragment(title, categoryId,
        brandId, searchTerm, subCategories, categoryImage)

    fun actionPDP(product: Product): NavDirections = NavWishlistDirections.actionPDP(product)
  }
}
