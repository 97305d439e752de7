/*
 * Fills the voucher's text views from the navigation arguments, then asks RedeemInStoreViewModel
 * to render the redemption id as a CODE_128 barcode. The bitmap is not returned by that call but
 * arrives later through the redeem event, which the fragment observes and places in ivBarcode.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.zxing.BarcodeFormat
import com.ralvilix.core.presentation.account.viewmodel.RedeemInStoreViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The in-store voucher: the redeemed cashback and a CODE_128 barcode of the redemption id for the till. */
class RedeemedPointsBarcodeFragment : FragmentWithAppBar(R.layout.fragment_redeemed_points_barcode) {
    private val args: RedeemedPointsBarcodeFragmentArgs by navArgs()
    private val redeemInStoreViewModel: RedeemInStoreViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(getString(R.string.ms_rewards))
        view.findViewById<TextView>(R.id.tvRedeemedAmount).text = args.redeemedAmount
        // The loyalty_points format string takes redeemedPoints as its one argument.
        view.findViewById<TextView>(R.id.tvRedeemedPoints).text = getString(R.string.loyalty_points, args.redeemedPoints)
        view.findViewById<TextView>(R.id.tvRedemptionId).text = args.redemptionId
        // Bound to viewLifecycleOwner, so the bitmap is only applied while this view exists, and
        // the observer goes away when the view is destroyed.
        redeemInStoreViewModel.redeem.observe(viewLifecycleOwner, EventObserver {
            view.findViewById<ImageView>(R.id.ivBarcode).setImageBitmap(it)
        })
        // Called after the observer is attached, so the resulting bitmap has a listener waiting
        // for it.
        redeemInStoreViewModel.setBarcode(args.redemptionId, BarcodeFormat.CODE_128)
        view.findViewById<View>(R.id.btnDone).setOnClickListener {
            // Done leaves the voucher for the account destination through the generated direction.
            findNavController().navigate(RedeemedPointsBarcodeFragmentDirections.loyaltyBarcodeToMyAccocunt())
        }
    }
}
