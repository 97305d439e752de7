/*
 * Builds navigation actions leaving the product detail screen: actionPDP wraps a Product in a
 * private NavDirections that builds a new bundle on each read of arguments, while
 * actionProductListingFragment only forwards its six optional listing fields to NavPdpDirections.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavPdpDirections
import com.ralvilix.digital.mns.R
import java.io.Serializable

class PDPFragmentDirections private constructor() {
  private data class ActionPDP(
    public val product: Product,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_PDP

    public override val arguments: Bundle
      get() {
        val _result : Bundle = Bundle()
        // The check is on the Product class, not the instance, so every call takes the same
        // branch; Parcelable is tested first, so a type implementing both is stored as Parcelable.
        if(Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          _result.putParcelable("product", this.product as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(Product::class.java)) {
          _result.putSerializable("product", this.product as Serializable)
        } else {
          // Thrown when arguments is read, not when actionPDP builds the action.
          throw java.lang.UnsupportedOperationException(Product::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        return _result
      }
  }

  public companion object {
    public fun actionPDP(product: Product): NavDirections = ActionPDP(product)

    public fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null,
    ): NavDirections = NavPdpDirections.actionProductListingFragment(title,categoryId,brandId,searchTerm,subCategories,categoryImage)
  }
}
