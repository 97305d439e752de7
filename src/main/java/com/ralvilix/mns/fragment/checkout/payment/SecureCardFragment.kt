/*
 * Runs the card payment in a WebView and then opens either the order confirmation or an error
 * dialog. onViewCreated sets up the WebView's client and loads the signed request for the card
 * passed in the navigation arguments. On the "qat" flavor, the request is held back until the
 * device-fingerprinting activity returns a result; on every other flavor it is posted at once. The
 * web client reports page status to onPaymentUpdate. Success asks for the confirmed order using
 * the id held in the shared OrderViewModel, and the order observer then navigates on.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.card.PayByCardWebClient
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.DeviceFingerPrinting.DeviceFingerPrintingActivity
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openOrderConfirmation
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Used as the tag for both the android Log call and the Logger call.
 */
private const val TAG = "SecureCardFragment"

class SecureCardFragment :
    FragmentWithAppBar(R.layout.fragment_browser) {

    companion object {
        const val REQUEST_KEY = "response"
        const val RESULT_KEY = "secure_card"
        /** Its own code: the barcode scanner's results come back as 9001. */
        const val DEVICE_FINGERPRINT_REQUEST = 9002
    }

    private val placeOrderViewModel: PaymentViewModel by viewModel()
    private val orderViewModel: OrderViewModel by sharedViewModel()
    private val args: SecureCardFragmentArgs by navArgs()
    private val environment: Environment by inject()

    /**
     * Hold the signed request between starting fingerprinting and onActivityResult; they stay
     * empty unless the "qat" branch has stored them.
     */
    var requestUrl: String = String.empty
    var requestParams: String = String.empty

    override val willHandleProgress: Boolean
        get() = true
    override val willHandleError: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        setAppBarTitle(getString(R.string.secure_checkout))

        // The wait message shows and the WebView stays hidden while the signed request is being
        // fetched.
        requireView().findViewById<TextView>(R.id.tvPleaseWait).show()
        requireView().findViewById<WebView>(R.id.webView).gone()

        // The client is attached before subscribeData can trigger a post, so the page's status
        // changes reach onPaymentUpdate from the first load.
        requireView().findViewById<WebView>(R.id.webView).webViewClient =
            PayByCardWebClient(this::onPaymentUpdate)

        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

        subscribeData()

        // Progress stays visible until the web client reports Finished or Secure.
        showProgress()
    }

    private fun subscribeData() {
        // postUrl sends the params string as the POST body; Kotlin's toByteArray() encodes it as
        // UTF-8.
        placeOrderViewModel.signedCardData.observe(viewLifecycleOwner) {
            Log.d(TAG, "signedCardData received")

            // The "qat" flavor runs device fingerprinting first; the request is posted once it returns
            if (environment.flavorName == "qat") {
                this.requestUrl = it.requestUrl
                this.requestParams = it.requestParams

                initiateDeviceFingerPrinting(it.deviceFingerPrintId)
            } else {
                requireView().findViewById<WebView>(R.id.webView)
                    .postUrl(it.requestUrl, it.requestParams.toByteArray())
            }

        }
        // Starts signing for the card passed in the navigation arguments; the result comes back
        // through the observer above.
        placeOrderViewModel.getSignedCardData(args.card)

        // Receives the order fetched by getConfirmedOrder after a Success status.
        placeOrderViewModel.order.observe(viewLifecycleOwner) {
            openOrderConfirmation(it)
        }
    }

    private fun initiateDeviceFingerPrinting(deviceFingerPrintId : String){
        val intent = Intent(requireContext(), DeviceFingerPrintingActivity::class.java)
        intent.putExtra("FingerPrintId", deviceFingerPrintId)
        // The request code must match the branch in onActivityResult, or the deferred post never
        // happens.
        startActivityForResult(intent, DEVICE_FINGERPRINT_REQUEST)
    }

    /**
     * Only a non-null result Intent posts the saved request. An activity that finishes without
     * setting a result gives null data and shows the error dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            DEVICE_FINGERPRINT_REQUEST -> {
                Logger.d(TAG, "DeviceFingerPrintingSuccess: $data")
                if(data != null){
                    requireView().findViewById<WebView>(R.id.webView)
                        .postUrl(requestUrl, requestParams.toByteArray())
                } else {
                    showError()
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


    /**
     * Started and Finished toggle the spinner, and Secure also hides it. Success shows the wait
     * text and leaves the spinner as it is. Failure hides the wait text before showing the dialog.
     */
    private fun onPaymentUpdate(payStatus: PayByCardWebClient.PayStatus) {
        when (payStatus) {
            PayByCardWebClient.PayStatus.Started -> {
                showProgress()
            }

            PayByCardWebClient.PayStatus.Finished -> {
                hideProgress()
            }

            PayByCardWebClient.PayStatus.Success -> {
                requireView().findViewById<TextView>(R.id.tvPleaseWait).show()
                getConfirmedOrder()
            }

            PayByCardWebClient.PayStatus.Secure -> {
                hideProgress()
            }

            PayByCardWebClient.PayStatus.Failure -> {
                requireView().findViewById<TextView>(R.id.tvPleaseWait)?.gone()
                showError()
            }

            else -> {}
        }
    }

    /**
     * If the shared order has no value yet, no request is made and the screen stays on the wait
     * text.
     */
    private fun getConfirmedOrder() {
        orderViewModel.order.value?.let {
            placeOrderViewModel.getConfirmedOrder(it.id)
        }
    }

    override fun showProgress() {
        requireView().findViewById<View>(R.id.progressLayout)?.show()
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.progressLayout)?.gone()
    }

    /**
     * Lets the base class handle the error first, then shows the same dialog used for a web-page
     * failure.
     */
    override fun showError(error: UiError?) {
        super.showError(error)
        showError()
    }

    private fun showError() {
        findNavController().openConfirmationDialog(
            Error(
                title = resources.getString(R.string.error),
                actionTitle = resources.getString(R.string.dismiss),
                subTitle = resources.getString(R.string.error_failed),
            ),
            true
        )
        // Any result under "confirmation-request" finishes the host activity, so dismissing the
        // dialog leaves checkout. Calling this again replaces the listener for that key instead of
        // adding a second one.
        setFragmentResultListener("confirmation-request") { _, _ ->
            activity?.finish()
        }
    }

    /**
     * If the view is already destroyed, view is null and the navigation is skipped without any
     * message.
     */
    private fun openOrderConfirmation(order: Order) {
        view?.findNavController()?.openOrderConfirmation(order)
    }
}
