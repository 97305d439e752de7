/*
 * Walks a cashback redemption in a store. The loyalty balance is loaded and shown. Send code
 * checks the amount and store id, keeps the amount and asks for a one-time code. When the code is
 * generated, the code field and Redeem button appear, and Redeem verifies the code. Once it is
 * verified, a redemption is submitted with the kept amount, the phone number from the navigation
 * arguments and the store id. The redemption that comes back opens the barcode screen, and any
 * shown error opens the error screen.
 */
package Loyalty

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.loyalty.model.Redemption
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Redeem in store: the cashback to use (never above the balance) and the store, a code sent to the mobile, then the redemption. */
class RedeemInStoreFragment : FragmentWithAppBar(R.layout.fragment_redeem_in_store) {
    private val args: RedeemInStoreFragmentArgs by navArgs()
    private val loyaltyViewModel: LoyaltyViewModel by viewModel()
    /**
     * Stays 0 until the loyalty arrives, and 1..0 is empty, so until then every amount fails the
     * check in sendCode.
     */
    private var balance = 0L
    /**
     * Set only when sendCode passes, so editing the amount after the code was sent does not change
     * what is redeemed or shown.
     */
    private var points = 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(getString(R.string.loyalty_redeem))
        loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver { loyalty ->
            balance = loyalty?.points ?: 0L
            view.findViewById<TextView>(R.id.tvAvailableCashback).text = cashback(balance)
        })
        loyaltyViewModel.isOTPGenerated.observe(viewLifecycleOwner, EventObserver {
            view.findViewById<View>(R.id.tilOtp).visibility = View.VISIBLE
            view.findViewById<View>(R.id.btnRedeem).visibility = View.VISIBLE
        })
        loyaltyViewModel.otpVerified.observe(viewLifecycleOwner, EventObserver {
            // Only a verified code (true) submits; false or null does nothing here.
            if (it == true) loyaltyViewModel.setOfflineRedemption(
                Redemption(points.toString(), Phone(null, args.phoneNumber), text(R.id.tieStoreId), "")
            )
        })
        // A null redemption is skipped, so no navigation happens without a redemption id.
        loyaltyViewModel.offlineRedemption.observe(viewLifecycleOwner) { redemption ->
            redemption ?: return@observe
            findNavController().navigate(
                RedeemInStoreFragmentDirections.actionLoyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment(
                    redemption.redemptionId, cashback(points), points.toString()
                )
            )
        }
        view.findViewById<View>(R.id.btnSendCode).setOnClickListener { sendCode() }
        view.findViewById<View>(R.id.btnRedeem).setOnClickListener { loyaltyViewModel.verifyOTP(text(R.id.tieOtp)) }
        // Called after every observer is attached, so the answer reaches them.
        loyaltyViewModel.getLoyalty()
    }

    /**
     * Trimmed, so a store id of only spaces counts as empty.
     */
    private fun text(id: Int) = requireView().findViewById<TextInputEditText>(id).text.toString().trim()

    private fun cashback(value: Long) = getString(R.string.loyalty_currency, value.toString())

    private fun sendCode() {
        val pointsLayout = requireView().findViewById<TextInputLayout>(R.id.tilPoints)
        val storeLayout = requireView().findViewById<TextInputLayout>(R.id.tilStoreId)
        // Empty or non-numeric input becomes 0, which then fails the range check.
        val wanted = text(R.id.tiePoints).toLongOrNull() ?: 0L
        // With a balance of 500, the amounts 1 to 500 pass, while 0 or 600 show the above-balance
        // error.
        pointsLayout.error = if (wanted in 1..balance) null else getString(R.string.loyalty_points_above_balance, cashback(balance))
        storeLayout.error = if (text(R.id.tieStoreId).isEmpty()) getString(R.string.loyalty_store_code) else null
        // Both errors are set before this check, so both fields can show their message at once.
        if (pointsLayout.error != null || storeLayout.error != null) return
        points = wanted
        loyaltyViewModel.generateOTP()
    }

    override fun showError(uiError: UiError?) {
        super.showError(uiError)
        // Each error first goes through the base handling, then opens the error screen with the
        // error's message, or null when there is none.
        findNavController().navigate(
            RedeemInStoreFragmentDirections.actionShowError(
                Error(getString(R.string.error), -1, getString(R.string.dismiss), uiError?.errorMessage)
            )
        )
    }
}
