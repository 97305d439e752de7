/*
 * Runs the code-verification step. The fragment's own LoyaltyViewModel requests a code on first
 * creation and on resend, shows a hint once a code is generated, and checks the typed code when
 * the button is pressed. A true otpVerified sets the static registration flag and shows a success
 * dialog. When the dialog finishes, the fragment either opens my account or pops the whole
 * registration flow, depending on the navigation argument. Errors lead to an error screen.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import com.ralvilix.core.base.UiError
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.LoyaltyOTPValidationProgressDialog
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Registration step 2: a one-time code sent to the mobile; a right code makes the user a member. */
class LoyaltyRegistrationStep2Fragment : FragmentWithAppBar(R.layout.fragment_loyalty_registration_step2) {
    private val args: LoyaltyRegistrationStep2FragmentArgs by navArgs()
    /**
     * Scoped to this fragment, unlike the shared view models of step 1.
     */
    private val loyaltyViewModel: LoyaltyViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(getString(R.string.ms_rewards))
        loyaltyViewModel.isOTPGenerated.observe(viewLifecycleOwner, EventObserver {
            view.findViewById<TextView>(R.id.tvOtpSent).apply { setText(R.string.loyalty_otp_hint); visibility = View.VISIBLE }
        })
        // Only true counts; false or null leave the user on the form.
        loyaltyViewModel.otpVerified.observe(viewLifecycleOwner, EventObserver { if (it == true) onRegistered() })
        view.findViewById<View>(R.id.btnVerify).setOnClickListener {
            loyaltyViewModel.verifyOTP(view.findViewById<TextInputEditText>(R.id.tieOtp).text.toString().trim())
        }
        view.findViewById<View>(R.id.tvResend).setOnClickListener { loyaltyViewModel.generateOTP() }
        // Skipped on recreation, so a configuration change does not request a second code.
        if (savedInstanceState == null) loyaltyViewModel.generateOTP()
    }

    private fun onRegistered() {
        // Set before the dialog, so it stays set even if the later navigation never runs.
        LoyaltyViewModel.isLoyaltyRegistrationSuccessful = true
        LoyaltyOTPValidationProgressDialog(
            requireContext(),
            Success(getString(R.string.registartion_complete), getString(R.string.loyalty_registartion_success_subtitle))
        ).apply {
            show()
            changeTitleAndIcon {
                // The callback can fire after the fragment has been removed, and findNavController
                // would then fail.
                if (!isAdded) return@changeTitleAndIcon
                // Popping inclusively to step 1 returns to the screen that opened the
                // registration.
                if (args.shouldNavigateToMyAccount)
                    findNavController().navigate(LoyaltyRegistrationStep2FragmentDirections.loyaltyRegistrationStep2ToMyAccount())
                else
                    findNavController().popBackStack(R.id.loyalty_step1_fragment, true)
            }
        }
    }

    override fun showError(uiError: UiError?) {
        super.showError(uiError)
        // A null uiError still navigates, with a null message.
        findNavController().navigate(
            LoyaltyRegistrationStep2FragmentDirections.actionShowError(
                Error(getString(R.string.error), -1, getString(R.string.dismiss), uiError?.errorMessage)
            )
        )
    }
}
