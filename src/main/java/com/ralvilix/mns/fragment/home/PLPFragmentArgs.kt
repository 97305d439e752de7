/*
 * Carries the six optional product-listing arguments and converts them to and from a Bundle;
 * toBundle and fromBundle share the same key names, so a round trip restores each value, and any
 * key missing on read becomes null.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.category.model.Category

data class PLPFragmentArgs(
    public val title: String? = null,
    public val categoryId: String? = null,
    public val brandId: String? = null,
    public val searchTerm: String? = null,
    public val subCategories: Array<Category>? = null,
    public val categoryImage: String? = null,
) : NavArgs {
    /**
     * Writes all six keys even when a value is null, so fromBundle finds every key present.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        result.putParcelableArray("subCategories", this.subCategories)
        result.putString("categoryImage", this.categoryImage)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): PLPFragmentArgs {
            // Set before any read so the Category parcelables in subCategories can be unmarshalled
            // with this class's loader.
            bundle.classLoader = PLPFragmentArgs::class.java.classLoader
            val __title : String?
            if(bundle.containsKey("title")) {
                // A key present with a null value and an absent key both yield null; for example a
                // bundle holding only title = "Shoes" gives PLPFragmentArgs("Shoes", null, null,
                // null, null, null).
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            val __categoryId : String?
            if(bundle.containsKey("categoryId")) {
                __categoryId = bundle.getString("categoryId")
            } else {
                __categoryId = null
            }
            val __brandId : String?
            if(bundle.containsKey("brandId")) {
                __brandId = bundle.getString("brandId")
            } else {
                __brandId = null
            }
            val __searchTerm : String?
            if(bundle.containsKey("searchTerm")) {
                __searchTerm = bundle.getString("searchTerm")
            } else {
                __searchTerm = null
            }
            val __subCategories : Array<Category>?
            if(bundle.containsKey("subCategories")) {
                // The stored array is typed Parcelable[], so each element is cast to Category; an
                // element of another type throws ClassCastException.
                __subCategories = bundle.getParcelableArray("subCategories")?.map { it as Category }?.toTypedArray()
            } else {
                __subCategories = null
            }
            val __categoryImage : String?
            if(bundle.containsKey("categoryImage")) {
                __categoryImage = bundle.getString("categoryImage")
            } else {
                __categoryImage = null
            }
            return PLPFragmentArgs(__title,__categoryId,__brandId,__searchTerm,__subCategories,__categoryImage)
        }
    }
}
