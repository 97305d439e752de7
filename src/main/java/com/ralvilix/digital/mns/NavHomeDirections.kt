/*
 * Creates NavDirections for home-graph actions that open a browser for a StaticLink, open a
 * product listing, or open a product detail page. Each companion factory wraps its values in a
 * private data class, whose arguments getter turns them into a Bundle on demand. Single-object
 * arguments are stored as Parcelable or Serializable, depending on which interface their class
 * implements. The navigator reads actionId and arguments from the returned object together.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

class NavHomeDirections private constructor() {
  private data class ActionOpenBrowser(
    public val staticLink: StaticLink,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_openBrowser

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs against the declared class, not the instance, so every call takes the
        // same branch. If StaticLink implements neither interface, reading arguments throws
        // UnsupportedOperationException instead of returning a Bundle.
        if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java)) {
          result.putParcelable("staticLink", this.staticLink as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
          result.putSerializable("staticLink", this.staticLink as Serializable)
        } else {
          throw UnsupportedOperationException(StaticLink::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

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
        // Every key is written even when its value is null, so the Bundle always holds all six
        // keys, with null for any argument the caller left out.
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        result.putParcelableArray("subCategories", this.subCategories)
        result.putString("categoryImage", this.categoryImage)
        return result
      }
  }

  private data class ActionPDP(
    public val product: Product,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_PDP

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // This is the same Parcelable-then-Serializable selection as for StaticLink, so Parcelable
        // is used if Product implements both.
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

  public companion object {
    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        ActionOpenBrowser(staticLink)

    /**
     * Every parameter defaults to null. For example, passing only categoryId gives a Bundle where
     * categoryId is set and the other five keys hold null.
     */
    public fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null,
    ): NavDirections = ActionProductListingFragment(title, categoryId, brandId, searchTerm,
        subCategories, categoryImage)

    public fun actionPDP(product: Product): NavDirections = ActionPDP(product)
  }
}
