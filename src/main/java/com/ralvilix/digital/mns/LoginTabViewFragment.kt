/*
 * Hosts a two-tab sign-in and register screen and moves the user on once a session other than
 * GUEST exists. When the view is created it builds the tabs and listens for a "sort_request"
 * fragment result that carries a social login to register. It then watches the shared
 * AuthViewModel and asks it for a guest session. When either session observer reports a type other
 * than GUEST, goToMyAccount picks the next step from the selected tab; for registration under the
 * "hk" flavor it first loads the profile, then shows a loyalty dialog. The fragment handles its
 * own errors, turning each error code into a confirmation dialog.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.mns.fragment.account.login.SignInFragment
import com.ralvilix.mns.fragment.account.login.SignUpFragment
import com.ralvilix.mns.utilities.onSignInSuccess
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.showLoyaltyRegistrationDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class LoginTabViewFragment : FragmentWithAppBar(R.layout.fragment_login_tab_view) {

    /**
     * Obtained with Koin's sharedViewModel, so it is scoped to the host activity and shared with
     * other fragments there, which can raise session events seen here.
     */
    private val authViewModel: AuthViewModel by sharedViewModel()

    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val environment: Environment by inject()

    /**
     * Tells the base class that this fragment displays its own errors through showError.
     */
    override val willHandleError = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppBarTitle("Marks and Spencer")
        enableBackButton(true)
        setFragmentsOnTab()


        // The bundle must hold a SocialLogin under "applyChanges"; the cast fails if the value is
        // missing or of another type.
        setFragmentResultListener("sort_request") { requestKey, bundle ->
            if(requestKey.equals("sort_request")){
                authViewModel.registerSocialSession(bundle.getSerializable("applyChanges") as SocialLogin)
            }

        }

        subscribeUseSession()

    }




    private fun subscribeUseSession() {
        // An event whose type is null or GUEST leaves the user on this screen; only a real sign-in
        // moves on.
        authViewModel.guestSessionCreated.observe(viewLifecycleOwner, EventObserver {
            if (it != null && it != SessionType.GUEST) {
                goToMyAccount()
            }
        })
        // Called after the observer above is attached, so the created-session event has a
        // listener.
        authViewModel.createGuestSession()

        // Unlike the check above, a null type here also counts as "not GUEST" and triggers
        // navigation.
        authViewModel.sessionType.observe(viewLifecycleOwner, EventObserver {
            if (it != SessionType.GUEST) {
                goToMyAccount()
            }
        })
    }

    private fun goToMyAccount() {
        // Uses the position of the selected tab, so it depends on the order set in
        // setFragmentsOnTab; any position other than 0 or 1 does nothing. Requires the view to
        // exist.
        when (view!!.findViewById<TabbedFragmentView>(R.id.tabbedFragmentView).currentTabPosition) {
             TAB_SIGIN ->
                findNavController().onSignInSuccess()
            TAB_SIGN_UP -> {
                // Only the "hk" flavor adds the loyalty step after registration; every other
                // flavor goes straight on.
                if (environment.flavorName == "hk")
                    showLoyaltyRegistrationDialog()
                else
                    findNavController().onSignInSuccess()
            }
        }
    }

    private fun showLoyaltyRegistrationDialog(){
        // The dialog opens only once a non-null profile arrives; a null profile leaves the user
        // here.
        accountViewModel.profile.observe(viewLifecycleOwner, EventObserver {
            if(it != null){
                findNavController().showLoyaltyRegistrationDialog()
            }
        })
        // Called after the observer is attached, so its result is observed.
        accountViewModel.getProfile()
    }

    private fun setFragmentsOnTab() {
        val tab1Title = resources.getString(R.string.sign_in)
        val tab1Fragment = SignInFragment()
        val tab2Title = resources.getString(R.string.register)
        val tab2Fragment = SignUpFragment()

        // List order sets the tab positions: sign-in is 0 and register is 1, which TAB_SIGIN and
        // TAB_SIGN_UP must match.
        val tabFragmentList = listOf(
                TabFragment(tab1Title, tab1Fragment),
                TabFragment(tab2Title, tab2Fragment))
        // Needs the view, which is why it is called from onViewCreated.
        view!!.findViewById<TabbedFragmentView>(R.id.tabbedFragmentView).build(this, tabFragmentList, showBorder = false)
    }

    fun launchMyAccount() {
        findNavController().navigate(R.id.action_global_myAccountFragment)
    }

    /**
     * A null error or an unlisted code falls to the else branch, which shows the invalid username
     * or password message. Dialogs open through the parent fragment's nav controller, so no dialog
     * appears if there is no parent. Only the two OTP branches use the server's message and call
     * hideProgress.
     */
    override fun showError(error: UiError?) {
        when (error?.errorCode) {
            "FAILED_TO_GENERATE_OTP" -> {
                parentFragment?.findNavController()
                    ?.openConfirmationDialog(Error(resources.getString(R.string.invalid_mob_num),
                        -1,
                        resources.getString(R.string.dismiss),
                        error?.errorMessage))
                hideProgress()
            }
            // Existing-user cases show fixed local text rather than the server's message.
            USER_ALREADY_EXIST_WITH_USER_NAME -> {
                parentFragment?.findNavController()
                    ?.openConfirmationDialog(Error(resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        getString(R.string.login_error_existing_user_name)))
            }
            "OTP_VALIDATION_FAILED" -> {
                parentFragment?.findNavController()
                    ?.openConfirmationDialog(Error(resources.getString(R.string.invalid_otp),
                        -1,
                        resources.getString(R.string.dismiss),
                        error?.errorMessage))
                hideProgress()
            }
            USER_ALREADY_EXIST_WITH_PHONE_NUMBER -> {
                parentFragment?.findNavController()
                    ?.openConfirmationDialog(Error(resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        getString(R.string.login_error_existing_phone)))
            }
            "USER_EMAIL_EXISTS" -> {
                parentFragment?.findNavController()
                    ?.openConfirmationDialog(Error(resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        getString(R.string.login_error_existing_email)))
            }
            "UNKNOWN_ERROR" -> {
                parentFragment?.findNavController()
                    ?.openConfirmationDialog(Error(resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        getString(R.string.unknown_error_message)))
            }
            else -> {parentFragment?.findNavController()
                ?.openConfirmationDialog(Error(resources.getString(R.string.error),
                    -1,
                    resources.getString(R.string.dismiss),
                    getString(R.string.inavlid_user_name_password)))
            }
        }


    }


    companion object {

        const val USER_ALREADY_EXIST_WITH_USER_NAME = "USER_ALREADY_EXIST_WITH_USER_NAME"
        const val USER_ALREADY_EXIST_WITH_PHONE_NUMBER = "USER_ALREADY_EXIST_WITH_PHONE_NUMBER"

        /**
         * Tab positions match the list order in setFragmentsOnTab.
         */
        const val TAB_SIGIN = 0
        const val TAB_SIGN_UP = 1
    }
}
