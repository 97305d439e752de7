/*
 * Builds navigation actions for the bag screen by passing every argument unchanged to the matching
 * NavBagDirections factory. Callers get a NavDirections without touching the graph-level class.
 * The private constructor means the companion functions are the only way in.
 */
package com.ralvilix.mns.fragment.bag

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavBagDirections

class BagFragmentDirections private constructor() {
    companion object {

        /**
         * Every argument defaults to null, so a caller passes only what it has; for example, a
         * search term alone leaves the title, category, brand, sub-category and image values null.
         */
        fun actionProductListingFragment(
            title: String? = null,
            categoryId: String? = null,
            brandId: String? = null,
            searchTerm: String? = null,
            subCategories: Array<Category>? = null,
            categoryImage: String? = null
        ): NavDirections = NavBagDirections.actionProductListingFragment(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage
        )

        /**
         * Unlike the listing action, this one needs a non-null Product.
         */
        fun actionPDP(
            product: Product
        ): NavDirections = NavBagDirections.actionPDP(
            product
        )
    }
}
