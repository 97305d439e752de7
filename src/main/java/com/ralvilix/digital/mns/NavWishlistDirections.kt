/*
 * Creates navigation directions for the wishlist graph. The companion factories are the only way
 * to build the private action classes, each of which pairs a fixed action ID with an arguments
 * Bundle. The listing action writes its six optional fields under fixed keys. The product action
 * picks Parcelable or Serializable storage for the product at run time. The Bundle is rebuilt on
 * every read of arguments.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

class NavWishlistDirections private constructor() {
  /**
   * Every field defaults to null, so an action built with no arguments produces a bundle whose six
   * keys all map to null.
   */
  private data class ActionProductListingFragment(
    val title: String? = null,
    val categoryId: String? = null,
    val brandId: String? = null,
    val searchTerm: String? = null,
    val subCategories: Array<Category>? = null,
    val categoryImage: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_productListingFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("categoryId", this.categoryId)
      result.putString("brandId", this.brandId)
      result.putString("searchTerm", this.searchTerm)
      result.putParcelableArray("subCategories", this.subCategories as Array<out Parcelable>?)
      result.putString("categoryImage", this.categoryImage)
      return result
    }
  }

  private data class ActionPDP(
    val product: Product
  ) : NavDirections {
    override val actionId: Int = R.id.action_PDP

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // The storage type is chosen each time arguments is read. A Product that is neither
      // Parcelable nor Serializable makes that read throw UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
        result.putParcelable("product", this.product as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
        result.putSerializable("product", this.product as Serializable)
      } else {
        throw UnsupportedOperationException(Product::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    /**
     * Callers name only the filters they need. For example,
     * actionProductListingFragment(searchTerm = "milk") leaves the other five keys null.
     */
    fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null
    ): NavDirections = ActionProductListingFragment(title, categoryId, brandId, searchTerm,
        subCategories, categoryImage)

    fun actionPDP(product: Product): NavDirections = ActionPDP(product)
  }
}
