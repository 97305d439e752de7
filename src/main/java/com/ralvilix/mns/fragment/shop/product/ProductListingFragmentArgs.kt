/*
 * Carries the product listing screen's optional arguments in and out of a navigation Bundle, as a
 * pair of inverse conversions. fromBundle reads each key, toBundle writes the same six keys, and
 * every field defaults to null when its key is absent.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.category.model.Category

data class ProductListingFragmentArgs(
    val title: String? = null,
    val categoryId: String? = null,
    val brandId: String? = null,
    val searchTerm: String? = null,
    val subCategories: Array<Category>? = null,
    val categoryImage: String? = null
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductListingFragmentArgs {
            // The class loader has to be set before reading, so the Parcelable Category entries
            // can be rebuilt from the bundle.
            bundle.setClassLoader(ProductListingFragmentArgs::class.java.classLoader)
            return ProductListingFragmentArgs(
                title = if (bundle.containsKey("title")) bundle.getString("title") else null,
                categoryId = if (bundle.containsKey("categoryId")) bundle.getString("categoryId") else null,
                brandId = if (bundle.containsKey("brandId")) bundle.getString("brandId") else null,
                searchTerm = if (bundle.containsKey("searchTerm")) bundle.getString("searchTerm") else null,

                subCategories = if (bundle.containsKey("subCategories"))
                    bundle.getParcelableArray("subCategories")?.map { it as Category }?.toTypedArray()
                else
                    null,
                categoryImage = if (bundle.containsKey("categoryImage")) bundle.getString("categoryImage") else null

            )
        }
    }

    /**
     * Every key is written even when its value is null, so fromBundle finds it and reads null
     * back; for example, title "Shoes" with no other values round-trips as title "Shoes" and five
     * nulls.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("categoryId", categoryId)
        bundle.putString("brandId", brandId)
        bundle.putString("searchTerm", searchTerm)
        bundle.putParcelableArray("subCategories", subCategories)
        bundle.putString("categoryImage", categoryImage)
        return bundle
    }
}
