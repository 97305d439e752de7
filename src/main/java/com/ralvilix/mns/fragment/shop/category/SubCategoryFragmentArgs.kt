/*
 * Carries the arguments for the sub-category screen as a data class. toBundle writes each property
 * under a key equal to its name, and fromBundle reads the same keys back. A missing key gives
 * null, matching the constructor defaults. The key strings in both methods must stay identical for
 * a round trip to restore every field.
 */
package com.ralvilix.mns.fragment.shop.category

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.category.model.Category

data class SubCategoryFragmentArgs(
    val title: String? = null,
    val categoryId: String? = null,
    val brandId: String? = null,
    val searchTerm: String? = null,
    val subCategories: Array<Category>? = null,
    val categoryImage: String? = null
) : NavArgs {
    /**
     * The cast from Array<Category> to Array<Parcelable> is unchecked, and putParcelableArray
     * needs the elements to be Parcelable at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        result.putParcelableArray("subCategories", this.subCategories as Array<Parcelable>?)
        result.putString("categoryImage", this.categoryImage)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubCategoryFragmentArgs {
            // Setting the class loader lets the Category parcelables inside the bundle be
            // unmarshalled with the app's classes.
            bundle.classLoader = SubCategoryFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            val __categoryId : String?
            if (bundle.containsKey("categoryId")) {
                __categoryId = bundle.getString("categoryId")
            } else {
                __categoryId = null
            }
            val __brandId : String?
            if (bundle.containsKey("brandId")) {
                __brandId = bundle.getString("brandId")
            } else {
                __brandId = null
            }
            val __searchTerm : String?
            if (bundle.containsKey("searchTerm")) {
                __searchTerm = bundle.getString("searchTerm")
            } else {
                __searchTerm = null
            }
            val __subCategories : Array<Category>?
            if (bundle.containsKey("subCategories")) {
                // getParcelableArray returns Array<Parcelable>, so each element is cast back to
                // Category and collected into a typed array. A key present with a null value
                // yields null.
                __subCategories = bundle.getParcelableArray("subCategories")?.map { it as Category }?.toTypedArray()
            } else {
                __subCategories = null
            }
            val __categoryImage : String?
            if (bundle.containsKey("categoryImage")) {
                __categoryImage = bundle.getString("categoryImage")
            } else {
                __categoryImage = null
            }
            // These are positional arguments, so their order must match the constructor's
            // parameter order.
            return SubCategoryFragmentArgs(__title, __categoryId, __brandId, __searchTerm, __subCategories, __categoryImage)
        }
    }
}
