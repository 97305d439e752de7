/*
 * Lets the user choose how to pay for the current order: cash on delivery, a saved card from the
 * list, or a new card entered in a separate card form. Once the order and then the configuration
 * both emit, the offered types are worked out from the order's fulfillment type, intersected with
 * the pay types the payment view model loads, and only those choices are shown. The choice is held
 * in selectedPaymentType until the save button checks it, writes it to the shared order view model
 * and goes back. A product validation error ends the activity after a confirmation dialog.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.components.CheckoutCardsView
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_payment_method.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentMethodFragment : FragmentWithAppBar(R.layout.fragment_payment_method) {

   internal val configViewModel: ConfigViewModel by sharedViewModel()
    internal val accountViewModel: AccountViewModel by sharedViewModel()
    internal val paymentViewModel: PaymentViewModel by viewModel()
    /**
     * True because showError below handles errors itself, sending only the codes it does not
     * recognise on to the base class.
     */
    override val willHandleError: Boolean get() = true
    private val orderViewModel: OrderViewModel by sharedViewModel()
    private var isPaymentTypeSelected = false
    /**
     * Set in the configuration observer before the pay types observer is registered, so it is
     * initialised by the time that observer reads it.
     */
    private lateinit var availablePayTypes: List<PaymentType>

    /**
     * Null means nothing valid is chosen. The COD radio, a tap in the card list or a new card from
     * the form set it, and picking the card radio clears it.
     */
    private var selectedPaymentType: PaymentType? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.co_payment_method))
        initViews()
        subscribeData()
    }

    private fun initViews() {
        // A tap on a saved card calls onCardSelected, which unchecks the radios.
        checkoutCardsView.build(::onCardSelected, enableSelection = true)

        payMethodsGroup.setOnCheckedChangeListener { _, checkedId ->

            when (checkedId) {
                R.id.rbPayCOD -> {
                    selectedPaymentType = PaymentType.COD
                    // Clears the card list so a saved card and the COD radio never both look
                    // chosen.
                    checkoutCardsView.clearSelection()
                    appAnalyticsLogger.setPaymentMethod(PaymentType.COD.name)
                }
                R.id.rbPayCard -> {
                    checkoutCardsView.clearSelection()
                    // Save fails with the no-method message until the form sends back a card
                    // through paymentType or a saved card is tapped.
                    selectedPaymentType = null;
                    openCardForm();
                    appAnalyticsLogger.setPaymentMethod(PaymentType.CreditCard.name)
                }
            }
        }

        btnSaveContinue.setOnClickListener { validatePaymentMethod() }

    }

    private fun subscribeData() {
        accountViewModel.cardList.observe(viewLifecycleOwner) {
            checkoutCardsView.submitList(it)
            // The label changes to the other string once at least one saved card exists.
            rbPayCard.text = resources.getString(
                if (it.isEmpty())
                    R.string.payment_card
                else
                    R.string.payment_card_another
            )
        }

        // A new card typed into the card form comes back here as the chosen method.
        orderViewModel.paymentType.observe(viewLifecycleOwner) {
            if (it == PaymentType.CreditCard && it.details != null) selectedPaymentType = it
        }

        // The observers are nested, so pay types are only requested after both the order and the
        // configuration have a value, and each new emission registers a further observer.
        orderViewModel.order.observe(viewLifecycleOwner) { order ->
            configViewModel.configuration.observe(viewLifecycleOwner) { data ->
                availablePayTypes = when (order.selectedFulfillmentType) {
                    // For example, availableHDPayments of "COD" and "WALLET" gives only COD if
                    // WALLET is not a PaymentType constant.
                    FulfillmentType.HD -> {
                        // Names in the configuration that are not PaymentType constants are
                        // skipped.
                        data.availableHDPayments.mapNotNull { runCatching { PaymentType.valueOf(it) }.getOrNull() }
                    }
                    FulfillmentType.CNC -> {
                        data.availableCNCPayments.mapNotNull { runCatching { PaymentType.valueOf(it) }.getOrNull() }
                    }
                    else -> listOf()
                }

                // The filter keeps the order of the API list. For example, pays of CreditCard and
                // COD with a configuration allowing only COD gives just COD, so only the COD radio
                // appears.
                paymentViewModel.pays.observe(viewLifecycleOwner) { paytypes ->
                    // Keep only the pay types that are both offered by the API and allowed by the configuration
                    availablePayTypes = paytypes.filter {
                        availablePayTypes.contains(it)
                    }

                    if (availablePayTypes.contains(PaymentType.COD)) {
                        rbPayCOD.show()
                    }
                    if (availablePayTypes.contains(PaymentType.CreditCard)) {
                        rbPayCard.show()
                        checkoutCardsView.show()
                        // Saved cards are fetched only when cards are allowed, and they arrive
                        // through the cardList observer above.
                        accountViewModel.getSavedCards()
                    }
                }

                // Called after the observer is registered so that the loaded result reaches it.
                paymentViewModel.getPayTypes()
            }

        }

        // All choices start hidden, and the pays observer shows the allowed ones once the view
        // lifecycle delivers values.
        rbPayCOD.gone()
        rbPayCard.gone()
        checkoutCardsView.gone()


    }

    private fun validatePaymentMethod() {

        selectedPaymentType?.let {

            when (it) {
                PaymentType.CreditCard -> {
                    // This case occurs when the card is marked as the payment type without any
                    // card attached.
                    if (it.details == null) {
                        Snackbar.make(
                            btnSaveContinue,
                            R.string.error_card_details,
                            Snackbar.LENGTH_SHORT
                        ).show()
                        // Clears the order's pay type so a rejected card is not kept as the
                        // order's choice.
                        orderViewModel.setPayType(null)
                    } else if ((it.details as Card).cvv.isNullOrBlank()) {
                        Snackbar.make(
                            btnSaveContinue,
                            R.string.error_card_details_cvv,
                            Snackbar.LENGTH_SHORT
                        ).show()
                        orderViewModel.setPayType(null)

                    } else {
                        orderViewModel.setPayType(it)
                        // Leaves this screen only after the order holds the chosen type.
                        activity?.onBackPressed()

                    }
                }
                else -> {
                    orderViewModel.setPayType(it)
                    activity?.onBackPressed()
                }
            }
        } ?: run {
            // Reached when no radio or card has been picked, or after the card radio reset the
            // choice.
            Snackbar.make(btnSaveContinue, R.string.error_no_pay_method, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun onCardSelected(card: Card) {
        // clearCheck reports id -1 to the group listener, which matches no branch, so the card
        // choice set below is kept.
        payMethodsGroup.clearCheck()
        // The card is stored in the details of the CreditCard value itself, which
        // validatePaymentMethod later reads back.
        selectedPaymentType = PaymentType.CreditCard.also {
            it.details = card
        }

        appAnalyticsLogger.setPaymentMethod(PaymentType.CreditCard.name)

    }

    private fun openCardForm() {
        val action =
            PaymentMethodFragmentDirections.actionPaymentMethodFragmentToPayCardFormFragment(
                orderViewModel.paymentType.value?.details as? Card
            )
        view?.findNavController()?.navigate(action)
    }

    override fun showError(uiError: UiError?) {
        // Only this error code is handled here, and every other error goes to the base class.
        if ("PRODUCT_VALIDATION_FAILED".equals(uiError?.errorCode)) {
            Logger.d("Checkout->  PaymentMEthodFragment  PRODUCT_VALIDATION_FAILED")

            findNavController().openConfirmationDialog(
                Error(
                    String.getEmpty(),
                    actionTitle = resources.getString(R.string.ok),
                    subTitle = resources.getString(R.string.offline_product_removal_warning_1)
                ), true
            )
            // When the confirmation dialog returns its result, the whole activity is closed rather
            // than just this screen.
            setFragmentResultListener("confirmation-request") { _, _ ->
                activity?.finish()
            }
        } else {
            super.showError(uiError)
        }

    }

}
