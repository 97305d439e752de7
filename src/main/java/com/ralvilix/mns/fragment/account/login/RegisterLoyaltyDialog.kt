/*
 * Shows the loyalty registration prompt as a dialog and routes the user by the redirect type that
 * the embedded registration view reports. The registration choice logs an event, navigates onward
 * and dismisses the dialog. Every other outcome, including the cancel button, goes through
 * closeSelf, which hands off to the nav controller's onSignInSuccess.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.presentation.common.components.CustomDialogWithImageTitleFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.LoyaltyRegistrationView
import com.ralvilix.mns.utilities.onSignInSuccess

class RegisterLoyaltyDialog : CustomDialogWithImageTitleFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the view, and it may be null, so the cancel button is wired only
        // when both the view and the button exist.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view?.apply {
            findViewById<ImageButton>(R.id.cancel_action)?.setOnClickListener {
                closeSelf()
            }
        }
        return view
    }

    override fun initView() {
        // The callback gets the tapped asset. A missing redirectLink gives a null type, which
        // falls to the else branch and closes the dialog the same way a denial does.
        contentView.findViewById<LoyaltyRegistrationView>(R.id.loyalty_register)
            .bindData { asset ->
                when (asset.redirectLink?.type) {
                    RedirectPage.LOYALTY_REGISTER_DENIED -> {
                        closeSelf()
                    }

                    RedirectPage.LOYALTY_REGISTER -> {
                        eventLogger.logLoyaltyEvent("AccountRegistrationSuccess_loyaltyRegistration")
                        // The flag passed here is true, and dismiss follows navigate, so this
                        // branch skips closeSelf and onSignInSuccess entirely.
                        findNavController().navigate(
                            RegisterLoyaltyDialogDirections.actionLoyaltyRegDialogToLoyaltyRegistration(
                                shouldNavigateToMyAccount = true
                            )
                        )
                        dismiss()
                    }

                    else -> {
                        closeSelf()
                    }

                }
            }
    }

    /**
     * Every caller uses the default, so isCompleteRegistration is always false here.
     */
    private fun closeSelf(isCompleteRegistration: Boolean = false) {
        findNavController()
            .onSignInSuccess(isCompleteRegistration)
    }

    override val isExpanded: Boolean
        get() = true
    override val layoutResId: Int
        get() = R.layout.dialog_register_loyalty
    override val drawableResource: Int
        get() = R.drawable.ic_close
    override val title: Int
        get() = R.drawable.ic_mns_title_logo
    override var disableCancel: Boolean = false

}
