/*
 * Shows the signed-in user's account screen: the profile name, menu rows that open sub-screens,
 * static links, a contact footer and, for the hk flavor only, a loyalty banner. initUserInterface
 * wires click listeners and observers for configuration, logout and session expiry; both logout
 * and session expiry route to sign-in. Each onResume checks the session again and, for a non-guest
 * session, observes the profile and then requests it. Each profile that arrives drives
 * showLoyaltyBanner, which observes loyalty data, shows one of three banner views and, for two of
 * them, requests a barcode bitmap. Errors are turned into dialogs chosen by errorCode.
 */
package com.ralvilix.mns.fragment.account

import android.view.View
import android.widget.TextView
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragmentNew
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.account.viewmodel.RedeemInStoreViewModel
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.digital.core.util.RemovePhonePrefixSymbol
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.event.onEvent
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.FragmentMyAccountBinding
import com.ralvilix.mns.utilities.goToSignIn
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.utilities.onStaticLinkSelected
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openLoyaltyRegistration
import com.orhanobut.logger.Logger
import com.google.zxing.BarcodeFormat
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Uses the shared AccountViewModel as its base view model and overrides showError to map error
 * codes to dialogs.
 */
class MyAccountFragment : BaseFragmentNew<FragmentMyAccountBinding, AccountViewModel>() {
    override val layoutId: Int
        get() = R.layout.fragment_my_account
    override val bindingVariable: Int = 2
    override val injectedViewModel: AccountViewModel by sharedViewModel()
    /**
     * Paired with the showError override below, which chooses the dialog for each error code.
     */
    override val willHandleError: Boolean = true

    private val configViewModel: ConfigViewModel by sharedViewModel()
    /**
     * Koin's sharedViewModel resolves from the activity scope, so this and injectedViewModel refer
     * to the same AccountViewModel instance.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val authViewModel: AuthViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()

    private val environment: Environment by inject()


    /**
     * Starts empty and is overwritten from each profile that arrives. The redeem-in-store
     * navigation passes it on, falling back to empty if it is null.
     */
    var phoneNumber: String? = String.empty
    /**
     * Fragment-scoped, unlike the view models above. Its barcode state therefore lives only as
     * long as this fragment.
     */
    private val redeemInStoreViewModel: RedeemInStoreViewModel by viewModel()

    /**
     * initProfileMenu calls requireView, so this must run once the fragment's view exists.
     * Listeners are set before the observers so that no emission finds the views unwired.
     */
    override fun initUserInterface(rootView: View) {
        initViews()
        subscribeData()
    }

    private fun initViews() {
        initProfileMenu()
        viewDataBinding.ivSignOut.setOnClickListener { onSignOut() }
        // The list is empty until the configuration observer in subscribeData submits staticLinks;
        // each selected link is handed to the nav controller.
        viewDataBinding.staticLinksView.build(::onStaticLinkSelected)
    }

    private fun onStaticLinkSelected(link: StaticLink) {
        findNavController().onStaticLinkSelected(link)
    }

    private fun launchLoyaltyRegistration() {
        findNavController().openLoyaltyRegistration()
    }

    /**
     * Rows are looked up by id through requireView rather than through the binding. Each row gets
     * its own SingleClick listener that calls one navigation method.
     */
    private fun initProfileMenu() {
        requireView().findViewById<InfoView>(R.id.ivPersonalDetails)
            .setOnClickListener(object : SingleClick() {
                override fun singleClick(v: View) {
                    openProfileDetails()
                }
            })

        requireView().findViewById<InfoView>(R.id.ivAddressBook).setOnClickListener(
            object : SingleClick() {
                override fun singleClick(v: View) = openAddressBook()
            })

        requireView().findViewById<InfoView>(R.id.ivSavedCards).setOnClickListener(
            object : SingleClick() {
                override fun singleClick(v: View) = openSavedCard()
            })

        requireView().findViewById<InfoView>(R.id.ivChangePassword).setOnClickListener(
            object : SingleClick() {
                override fun singleClick(v: View) = openChangePassword()
            })

        // For the hk flavor only, the order history row's inner title TextView is relabelled
        // before its click listener is set.
        if (environment.flavorName.equals("hk")) {
            requireView().findViewById<InfoView>(R.id.ivOrderHistory)
                .findViewById<TextView>(R.id.title).text =
                getString(R.string.title_delivery_order_history)
        }
        requireView().findViewById<InfoView>(R.id.ivOrderHistory).setOnClickListener(
            object : SingleClick() {
                override fun singleClick(v: View) = openOrderHistory()
            })

        requireView().findViewById<InfoView>(R.id.ivPreferences).setOnClickListener(
            object : SingleClick() {
                override fun singleClick(v: View) = openPreferences()
            })
    }

    private fun subscribeData() {
        // Every configuration emission replaces the whole static link list with
        // config.staticLinks.
        configViewModel.configuration.observe(viewLifecycleOwner) { config ->
            viewDataBinding.staticLinksView.submitList(config.staticLinks)
        }

        // Observer, not a Kotlin lambda: the Void event arrives as null.
        authViewModel.loggedOutSuccess.observe(viewLifecycleOwner, Observer<Void?> {
            goToSignIn()
        })

        // Session expiry takes the same route as an explicit logout.
        authViewModel.onSessionExpired.observe(viewLifecycleOwner, Observer<Void?> {
            Logger.d("Token expired..launching sigin screen")
            goToSignIn()
        })
    }

    /**
     * Reads the current value of guestSessionCreated once and does not observe it. A null value,
     * or null content, goes to sign-in, and so does a GUEST session. Any other session type loads
     * the profile and binds the footer.
     */
    private fun populateProfile() {
        // Without a session (or without a loaded configuration) the user is sent to sign in
        authViewModel.guestSessionCreated.value?.peekContent()?.let {
            if (it == SessionType.GUEST) {
                goToSignIn()
            } else {
                // populateProfile runs on every onResume. Without this removal, each resume would
                // add another observer on the same lifecycle owner, and every profile would be
                // handled several times.
                accountViewModel.profile.removeObservers(viewLifecycleOwner)
                accountViewModel.profile
                    .observe(viewLifecycleOwner, EventObserver { profile ->

                        if (profile != null) {
                            viewDataBinding.tvProfileName.text = profile.name
                                // Every profile emission rebuilds the loyalty observer and asks
                                // for loyalty again.
                                showLoyaltyBanner(profile)
                            profile.apply {
                                // The phone number is kept for the redeem-in-store argument, and
                                // the user id is passed to analytics.
                                phoneNumber = contactDetails.phone.number
                                appAnalyticsLogger.setUserId(userId.safeGet())
                            }
                        }
                    })
                // Requested only after the observer is attached, so the result is delivered to it.
                accountViewModel.getProfile()

                // The footer is bound only if the configuration already holds a value at this
                // point. There is no observer here, so a configuration that arrives later does not
                // bind it on this resume.
                configViewModel.configuration.value?.let {
                    viewDataBinding.mHomeFooterView.bindContact(it.contactNumber, it.contactEmail)
                }
            }
        } ?: goToSignIn()
    }

    /**
     * Runs only for the hk flavor. It makes one of loyaltyRegister, loyaltyCompleteRegisterBarcode
     * or loyaltyRedeemView visible and hides the other two. The view is chosen from
     * profile.isLoyaltyLinked and whether the card number read through safeGet is empty. Not
     * linked with an empty card gives register; not linked with a card gives
     * complete-registration; linked with a card gives redeem. Example: linked with card "" and
     * LOYALTY_CUSTOMER_NOT_FOUND true falls to the last branch and shows register. If that flag is
     * false, no visibility changes.
     */
    private fun showLoyaltyBanner(profile: Profile) {
        if (environment.flavorName.equals("hk")) {
            // Cleared for the same reason as the profile observer, because this method runs again
            // on each profile emission.
            loyaltyViewModel.loyalty.removeObservers(viewLifecycleOwner)
            loyaltyViewModel.loyalty
                .observe(viewLifecycleOwner, onEvent<Loyalty?> {
                    // A null loyalty value is acted on only when
                    // LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND is true; otherwise the emission
                    // is ignored.
                    if (it != null || LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND) {
                        if (!profile.isLoyaltyLinked && it?.cardNumber.safeGet().isEmpty()) {
                            viewDataBinding.loyaltyRegister.visibility = View.VISIBLE
                            viewDataBinding.loyaltyCompleteRegisterBarcode.visibility = View.GONE
                            viewDataBinding.loyaltyRedeemView.visibility = View.GONE


                            // The banner reports the tapped redirect type. LOYALTY_REGISTER_DENIED
                            // hides the banner, LOYALTY_REGISTER logs and opens registration, and
                            // any other type does nothing.
                            viewDataBinding.loyaltyRegister.bindData { data ->
                                data.redirectLink?.type?.let { type ->
                                    when (type) {
                                        RedirectPage.LOYALTY_REGISTER_DENIED -> {
                                            viewDataBinding.loyaltyRegister.visibility = View.GONE
                                        }
                                        RedirectPage.LOYALTY_REGISTER -> {
                                            appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_registration")
                                            launchLoyaltyRegistration()
                                        }
                                        else -> Unit
                                    }
                                }
                            }
                        } else if (!profile.isLoyaltyLinked && it?.cardNumber.safeGet().isNotEmpty()) {
                            viewDataBinding.loyaltyCompleteRegisterBarcode.visibility = View.VISIBLE
                            viewDataBinding.loyaltyRedeemView.visibility = View.GONE
                            viewDataBinding.loyaltyRegister.visibility = View.GONE

                            viewDataBinding.loyaltyCompleteRegisterBarcode.bindData { data ->
                                data.redirectLink?.type?.let { type ->
                                    when (type) {
                                        RedirectPage.LOYALTY_COMPLETE_REGISTRATION -> {
                                            appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_complete_registration")
                                            launchLoyaltyRegistration()
                                            Unit
                                        }
                                        RedirectPage.LOYALTY_TRANSACTIONS -> {
                                            appAnalyticsLogger.logLoyaltyEvent("myAccount_loaylty_transactions")
                                            openLoyaltyTransactions()
                                        }
                                        else -> Unit
                                    }
                                }
                            }

                            // Both barcode branches observe the same redeem LiveData. Removing the
                            // old observer makes sure the bitmap binds only into the view now
                            // shown, not into a hidden one from an earlier emission.
                            redeemInStoreViewModel.redeem.removeObservers(viewLifecycleOwner)
                            redeemInStoreViewModel.redeem.observe(viewLifecycleOwner,
                                EventObserver { bitmap ->
                                    viewDataBinding.loyaltyCompleteRegisterBarcode
                                        .bindLoyaltyData(
                                            it,
                                            profile,
                                            configViewModel.configuration.value,
                                            bitmap
                                        )
                                })
                            // The barcode content is the profile's contactDetails.phone.number
                            // passed through RemovePhonePrefixSymbol and encoded as CODE_128. The
                            // bitmap comes back through the redeem observer attached just above.
                            redeemInStoreViewModel.setBarcode(
                                RemovePhonePrefixSymbol(
                                    profile.contactDetails.phone.number,
                                    requireContext()
                                ).phoneNumberWithoutPrefixSymbol, BarcodeFormat.CODE_128
                            )

                        } else if (profile.isLoyaltyLinked && it?.cardNumber.safeGet().isNotEmpty()) {
                            viewDataBinding.loyaltyRedeemView.visibility = View.VISIBLE
                            viewDataBinding.loyaltyCompleteRegisterBarcode.visibility = View.GONE
                            viewDataBinding.loyaltyRegister.visibility = View.GONE

                            redeemInStoreViewModel.redeem.removeObservers(viewLifecycleOwner)
                            // This is the same observe-then-request order as the
                            // complete-registration branch, but the bitmap is bound into
                            // loyaltyRedeemView.
                            redeemInStoreViewModel.redeem.observe(viewLifecycleOwner,
                                EventObserver { bitmap ->
                                    viewDataBinding.loyaltyRedeemView
                                        .bindLoyaltyData(
                                            it,
                                            profile,
                                            configViewModel.configuration.value,
                                            bitmap
                                        )
                                })
                            // This branch encodes contactDetails.mobileNumber, whereas the
                            // complete-registration branch encodes contactDetails.phone.number.
                            redeemInStoreViewModel.setBarcode(
                                RemovePhonePrefixSymbol(
                                    profile.contactDetails.mobileNumber,
                                    requireContext()
                                ).phoneNumberWithoutPrefixSymbol, BarcodeFormat.CODE_128
                            )

                            viewDataBinding.loyaltyRedeemView.bindData { data ->
                                data.redirectLink?.type?.let { type ->
                                    when (type) {
                                        RedirectPage.LOYALTY_REDEEM -> {
                                            appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_redeemInStore")
                                            // Navigates with navigate rather than navigateSafe.
                                            // The argument is the phone number stored when the
                                            // profile arrived.
                                            findNavController().navigate(
                                                MyAccountFragmentDirections.actionMyAccountFragmentToLoyaltyRedeemInStoreFragment(
                                                    phoneNumber ?: String.empty
                                                )
                                            )
                                        }
                                        RedirectPage.LOYALTY_TRANSACTIONS -> {
                                            appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_transactions")
                                            openLoyaltyTransactions()
                                        }
                                        else -> Unit
                                    }
                                }
                            }
                        } else if (LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND) {
                            viewDataBinding.loyaltyRegister.visibility = View.VISIBLE
                            viewDataBinding.loyaltyCompleteRegisterBarcode.visibility = View.GONE
                            viewDataBinding.loyaltyRedeemView.visibility = View.GONE

                            viewDataBinding.loyaltyRegister.bindData { data ->
                                data.redirectLink?.type?.let { type ->
                                    when (type) {
                                        RedirectPage.LOYALTY_REGISTER_DENIED -> {
                                            viewDataBinding.loyaltyRegister.visibility = View.GONE
                                        }
                                        RedirectPage.LOYALTY_REGISTER -> {
                                            appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_registration")
                                            launchLoyaltyRegistration()
                                        }
                                        else -> Unit
                                    }
                                }
                            }
                        }
                    }
                })
            // Requested after the observer is attached, so the loyalty result reaches it.
            loyaltyViewModel.getLoyalty()
        }
    }

    private fun openProfileDetails() {
        // Every navigation helper goes through view?, so the call does nothing once the fragment
        // has no view.
        view?.findNavController()?.navigateSafe(MyAccountFragmentDirections.actionMyAccountFragmentToProfileDetailsFragment())
    }

    private fun openAddressBook() {
        // The address book opens with false and the localized address_book title as its two
        // arguments.
        val cd = MyAccountFragmentDirections.actionMyAccountFragmentToAddressBookFragment(
            false, getString(R.string.address_book)
        )
        view?.findNavController()?.navigateSafe(cd)
    }

    /**
     * Unlike most of the rows, this one calls navigate directly instead of navigateSafe.
     */
    private fun openSavedCard() {
        view?.findNavController()
            ?.navigate(MyAccountFragmentDirections.actionMyAccountFragmentToSavedCardsFragment())
    }

    private fun openChangePassword() {
        view?.findNavController()?.navigateSafe(
            MyAccountFragmentDirections.actionMyAccountFragmentToChangePasswordFragment()
        )
    }

    private fun openOrderHistory() {
        view?.findNavController()?.navigateSafe(MyAccountFragmentDirections.actionMyAccountFragmentToOrderHistoryFragment())
    }

    private fun openPreferences() {
        view?.findNavController()?.navigateSafe(MyAccountFragmentDirections.actionMyAccountFragmentToCommunicationPreferencesFragment())
    }

    private fun goToSignIn() {
        view?.findNavController()?.goToSignIn()
    }

    private fun openLoyaltyTransactions() {
        view?.findNavController()?.navigate(
            MyAccountFragmentDirections.actionMyAccountFragmentToHkLoyaltyTransactions()
        )
    }

    /**
     * The dialog's answer comes back through the fragment result API under "confirmation-request".
     * signOutUser runs only when "confirmation-result" is true. After that, the loggedOutSuccess
     * observer sends the user to sign-in.
     */
    private fun onSignOut() {
        view?.findNavController()?.openConfirmationDialog(
            com.ralvilix.core.presentation.common.model.Error(
                null,
                -1,
                resources.getString(R.string.confirm_logout),
                resources.getString(R.string.confirm_logout_subtitle)
            )
        )
        // Registering again under the same key replaces the earlier listener, so repeated taps
        // leave only one listener active. A false result leaves the listener registered.
        setFragmentResultListener("confirmation-request") { _, bundle ->
            if (bundle.getBoolean("confirmation-result")) {
                authViewModel.signOutUser()
                // Cleared only after a confirmed sign-out, so a later dialog result cannot trigger
                // a second signOutUser.
                clearFragmentResultListener("confirmation-request")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The session and profile are re-checked on every resume, not once at view creation.
        populateProfile()
    }

    /**
     * The base handling runs first, and then a dialog is chosen by errorCode. Dialogs open through
     * the parent fragment's nav controller, so none appears when there is no parent fragment. A
     * null error reaches the else branch with a null message.
     */
    override fun showError(error: UiError?) {
        super.showError(error)
        when (error?.errorCode) {
            "FAILED_TO_GENERATE_OTP" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    com.ralvilix.core.presentation.common.model.Error(
                        resources.getString(R.string.invalid_mob_num),
                        -1,
                        resources.getString(R.string.dismiss),
                        error?.errorMessage
                    )
                )
            }
            "OTP_VALIDATION_FAILED" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    com.ralvilix.core.presentation.common.model.Error(
                        resources.getString(R.string.invalid_otp),
                        -1,
                        resources.getString(R.string.dismiss),
                        error?.errorMessage
                    )
                )
            }
            "LOYALTY_CUSTOMER_NOT_FOUND" -> {
                //Do nothing
            }
            "UNKNOWN_ERROR" -> {
                // This uses the fixed unknown_error_message string in place of whatever
                // errorMessage came with the error.
                parentFragment?.findNavController()?.openConfirmationDialog(
                    com.ralvilix.core.presentation.common.model.Error(
                        resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        getString(R.string.unknown_error_message)
                    )
                )
            }
            else -> {
                // Any other code shows a generic error title with the error's own message.
                parentFragment?.findNavController()?.openConfirmationDialog(
                    com.ralvilix.core.presentation.common.model.Error(
                        resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        error?.errorMessage
                    )
                )
            }
        }
    }
}
