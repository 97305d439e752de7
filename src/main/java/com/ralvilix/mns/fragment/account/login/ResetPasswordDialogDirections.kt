/*
 * Lists the navigation actions that can be started from the reset-password dialog. The class
 * cannot be instantiated; callers use the companion functions. Each function only forwards its
 * arguments unchanged to the matching NavHomeDirections action and returns that action's
 * NavDirections.
 */
package com.ralvilix.mns.fragment.account.login

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavHomeDirections

class ResetPasswordDialogDirections private constructor() {
    companion object {
        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavHomeDirections.actionOpenBrowser(staticLink)

        /**
         * Every parameter defaults to null and is passed on in the same order, so callers can name
         * only the filters they need.
         */
        fun actionProductListingFragment(
            title: String? = null,
            categoryId: String? = null,
            brandId: String? = null,
            searchTerm: String? = null,
            subCategories: Array<Category>? = null,
            categoryImage: String? = null
        ): NavDirections = NavHomeDirections.actionProductListingFragment(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage
        )

        fun actionPDP(product: Product): NavDirections =
            NavHomeDirections.actionPDP(product)
    }
}
