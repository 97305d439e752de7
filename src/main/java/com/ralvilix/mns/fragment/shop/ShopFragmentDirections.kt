/*
 * Exposes the shop screen's navigation actions as companion functions that return NavDirections
 * built by NavShopDirections. The private constructor means the class is never instantiated, so
 * callers use only the companion.
 */
package com.ralvilix.mns.fragment.shop

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavShopDirections

class ShopFragmentDirections private constructor() {
    companion object {
        /**
         * Forwards to NavShopDirections in the same argument order.
         */
        fun actionProductListingFragment(title: String? = null,
                                         categoryId: String? = null,
                                         brandId: String? = null,
                                         searchTerm: String? = null,
                                         subCategories: Array<Category>? = null,
                                         categoryImage: String? = null
        ): NavDirections {
            return NavShopDirections.actionProductListingFragment(title,
                    categoryId,
                    brandId,
                    searchTerm,
                    subCategories,
                    categoryImage)
        }

        fun actionPDP(product: Product): NavDirections {
            return NavShopDirections.actionPDP(product)
        }
    }


}
