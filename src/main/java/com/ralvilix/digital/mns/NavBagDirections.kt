/*
 * Builds the navigation requests that leave the bag screen: a product listing action with six
 * optional arguments, and a product detail action that carries one Product. Each request packs its
 * fields into a fresh Bundle every time arguments is read.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

class NavBagDirections private constructor() {
  /**
   * All six fields default to null, so callers pass only what applies, for example a searchTerm
   * alone, or a categoryId with a title.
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

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Every key is written even when its value is null. For example,
        // actionProductListingFragment(categoryId = "c1") gives a Bundle with categoryId set to
        // "c1" and the other five keys present but mapped to null.
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        // The Category array goes in as a Parcelable array, and a null array is stored as null
        // under the key.
        result.putParcelableArray("subCategories", this.subCategories)
        result.putString("categoryImage", this.categoryImage)
        return result
      }
  }

  private data class ActionPDP(
    val product: Product
  ) : NavDirections {
    override val actionId: Int = R.id.action_PDP

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Product is checked by its declared class, with Parcelable tried before Serializable. If
        // it implements neither, reading arguments throws rather than returning a Bundle.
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
     * Named arguments let callers skip the leading nullable parameters, for example
     * actionProductListingFragment(brandId = "b7").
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
