/*
 * Supplies the navigation requests for the checkout's guest sign-in screen: a plain action to
 * checkout, one to sign-up, and one that opens the social form dialog with a SocialLogin. The
 * social action is a private data class. Its arguments getter writes the SocialLogin under
 * "social" as Parcelable or Serializable, whichever its class implements. The remaining dialog,
 * map, error and browser actions forward unchanged to NavCheckoutDirections.
 */
package com.ralvilix.mns.fragment.checkout

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

import java.io.Serializable

class GuestSignInFragmentDirections private constructor() {
    private data class ActionGuestCheckoutFragmentToSocialFormDialog(
        val social: SocialLogin
    ) : NavDirections {
        override val actionId: Int = R.id.action_guestCheckoutFragment_to_socialFormDialog

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // A new Bundle is created on every read; nothing is cached between navigations.
                val result = Bundle()
                // Parcelable wins when SocialLogin implements both interfaces; if it implements
                // neither, the exception below appears only when navigation reads arguments.
                if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java)) {
                    result.putParcelable("social", this.social as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
                    result.putSerializable("social", this.social as Serializable)
                } else {
                    throw UnsupportedOperationException(SocialLogin::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Action-only directions carry an empty bundle, so the destination receives no arguments
         * from this screen.
         */
        fun actionGuestFragmentToCheckout(): NavDirections =
            ActionOnlyNavDirections(R.id.action_guestFragment_to_checkout)

        fun actionGuestCheckoutFragmentToSocialFormDialog(social: SocialLogin): NavDirections =
            ActionGuestCheckoutFragmentToSocialFormDialog(social)

        fun actionSignInFragmentToSignUpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_signInFragment_to_signUpFragment)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
            NavCheckoutDirections.actionOrderConfirmToMap(store)

        /**
         * As with the checkout directions, error must be passed by name when disableCancel is left
         * at its false default.
         */
        fun actionShowError(disableCancel: Boolean = false, error: Error): NavDirections =
            NavCheckoutDirections.actionShowError(disableCancel, error)

        fun actionShowTwoButtonDialog(twoButtonModel: TwoButtonModel): NavDirections =
            NavCheckoutDirections.actionShowTwoButtonDialog(twoButtonModel)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            NavCheckoutDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavCheckoutDirections.actionOpenBrowser(staticLink)
    }
}
