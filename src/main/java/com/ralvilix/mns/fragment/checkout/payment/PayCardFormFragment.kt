/*
 * Shows the checkout card-payment form, reusing the account card form layout logic from
 * CardFormFragment. When opened with an unsaved card from navigation arguments, it refills every
 * field and the save checkbox so the user can edit the same card again. On validation it adds the
 * CVV and save-card choice to the card from the base checks. It then publishes the card as the
 * credit-card pay type on the shared order view model and goes back to the previous screen.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.navArgs

import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.account.card.CardFormFragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PayCardFormFragment : CardFormFragment(R.layout.fragment_pay_card_form) {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the checkout screen that opened
     * the form reads the same instance and sees the pay type set here.
     */
    private val orderViewModel by sharedViewModel<OrderViewModel>()
    private val args: PayCardFormFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppBarTitle(resources.getString(R.string.pay_by_card))

        // A null card means a blank form; the return below leaves onViewCreated itself, so nothing
        // placed after this block would run for a saved card.
        args.card?.let {
            // Only a card without an id (not saved yet) is filled back into the form
            if (it.id.isNotBlank()) return
            requireView().findViewById<TextInputEditText>(R.id.tetCardNumber)
                .setText(it.cardNumber)
            requireView().findViewById<TextInputEditText>(R.id.tieMonth)
                .setText(it.expiryMonth)
            requireView().findViewById<TextInputEditText>(R.id.tieYear)
                .setText(it.expiryYear)
            requireView().findViewById<TextInputEditText>(R.id.tetCardHolder)
                .setText(it.nameOnCard)
            requireView().findViewById<TextInputEditText>(R.id.tetCVV)
                .setText(it.cvv)
            requireView().findViewById<MaterialCheckBox>(R.id.cbAddToSavedCards).apply {
                isChecked = it.saveCard
            }
        }
    }

    override fun validateFields() {
        // Each step returns null on failure and stops the chain: invalid base details or an
        // invalid CVV (shown on tilCVV by getValidInput) mean no pay type is set and the screen
        // stays open.
        validateBasicDetails()?.let { card ->
            requireView().findViewById<TextInputEditText>(R.id.tetCVV).let {
                it.getValidInput(requireView().findViewById<TextInputLayout>(R.id.tilCVV))
            }?.let {
                card.cvv = it
                requireView().findViewById<MaterialCheckBox>(R.id.cbAddToSavedCards)
                    .isChecked.let { saveCard ->
                        card.saveCard = saveCard
                        // The pay type is stored before going back, so the previous screen already
                        // finds the card when it resumes.
                        PaymentType.CreditCard.apply { details = card }.also { type ->
                            orderViewModel.setPayType(type)
                            activity?.onBackPressed()
                        }
                    }
            }
        }
    }
}
