/*
 * Builds NavDirections for the home graph: a local reset-password dialog action that carries a
 * token, plus thin wrappers that forward their arguments unchanged to the generated home
 * directions.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavHomeDirections
import com.ralvilix.digital.mns.R

class HomeFragmentDirections private constructor() {
    /**
     * Being a data class gives value equality, so two actions with the same token compare equal.
     */
    private data class ActionToResetPasswordDialog(val token: String) : NavDirections {
        override val actionId: Int = R.id.action_to_resetPasswordDialog

        override val arguments: Bundle get() {
            val result = Bundle()
            // Stored under the "token" key each time arguments is read.
            result.putString("token", this.token)
            return result
        }
    }

    companion object {
        fun actionToResetPasswordDialog(token: String): NavDirections =
                ActionToResetPasswordDialog(token)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
                NavHomeDirections.actionOpenBrowser(staticLink)

        /**
         * Every parameter defaults to null, so callers pass only the filters they have, for
         * example just a categoryId.
         */
        fun actionProductListingFragment(title: String? = null,
                                                       categoryId: String? = null,
                                                       brandId: String? = null, searchTerm: String? = null,
                                                       subCategories: Array<Category>? = null,
                                                       categoryImage: String? = null): NavDirections = NavHomeDirections.actionProductListingFragment(title,
                categoryId, brandId, searchTerm, subCategories, categoryImage)


        fun actionPDP(product: Product): NavDirections =
                NavHomeDirections.actionPDP(product)
    }
}
