/*
 * Creates navigation directions for the shop graph. The private action classes can only be made
 * through the companion factories. Each action pairs a fixed action ID with an arguments Bundle,
 * which a NavController reads when navigating. The listing action copies its optional strings and
 * category array under fixed keys. The product action decides at run time whether the product is
 * stored as Parcelable or Serializable.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

class NavShopDirections private constructor() {
    /**
     * A null string is still written, so the destination finds the key mapped to null.
     * subCategories has no default, so every caller must pass it, though null is allowed.
     * Data-class equality compares the array by reference, not by content.
     */
    private data class ActionProductListingFragment(
        val title: String? = null,
        val categoryId: String? = null,
        val brandId: String? = null,
        val searchTerm: String? = null,
        val subCategories: Array<Category>?,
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
            // The Category array is cast to fit putParcelableArray, and a null array stays null.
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
            // Product's interfaces are checked by reflection, Parcelable first, so a type
            // implementing both is stored as Parcelable. If it implements neither, only reading
            // arguments throws; building the action does not.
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
        fun actionProductListingFragment(
            title: String? = null,
            categoryId: String? = null,
            brandId: String? = null,
            searchTerm: String? = null,
            subCategories: Array<Category>?,
            categoryImage: String? = null
        ): NavDirections = ActionProductListingFragment(title, categoryId, brandId, searchTerm, subCategories, categoryImage)

        fun actionPDP(product: Product): NavDirections = ActionPDP(product)
    }
}
