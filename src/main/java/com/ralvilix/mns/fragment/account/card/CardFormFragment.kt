/*
 * Collects a card's number, expiry, holder name and CVV, validates them, and asks the shared
 * account view model for signed save-card data. When that data arrives, it is posted into an
 * embedded WebView, whose client calls back with a success or fail status. Month and year are
 * picked from list dialogs that return the chosen position through the "list-request" fragment
 * result. The month choice enables the year field and decides whether the first year is offered.
 * The progress overlay is shown when the post starts and hidden when the web client reports. Any
 * error from the view model leads to a dialog offering to add a billing address.
 */
package com.ralvilix.mns.fragment.account.card

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.utils.card.SaveCardWebClient
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.getValidCardNumber
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.core.utils.view.initCardNumber
import com.ralvilix.core.utils.view.show
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.model.user.CardConfig
import com.ralvilix.digital.core.util.DateUtils
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.utilities.openAddressForm
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openListDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_card_form.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar

/**
 * The layout id is a constructor parameter, and validateFields is open while validateBasicDetails
 * is protected, so a subclass can supply another layout and reuse the validation chain.
 */
open class CardFormFragment @JvmOverloads constructor(
    layoutId: Int = R.layout.fragment_card_form,
) : FragmentWithAppBar(layoutId) {

    private val accountViewModel by sharedViewModel<AccountViewModel>()
    /**
     * Set through the callback given to initCardNumber and null until that callback fires;
     * validateBasicDetails dereferences it with !! once the number passes validation.
     */
    private var cardConfig: CardConfig? = null
    override val willHandleProgress: Boolean = true
    override val willHandleError = true
    private var isPastMonthSelected: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = resources.getString(R.string.add_card)
        setAppBarTitle(title)
        enableBackButton(true)

        initViews()
        subscribeData()
    }

    private fun initViews() {
        // Kept disabled until enableYear runs after a month is picked, because the year list
        // depends on the month.
        tilYear.isEnabled = false
        val cardNumberEditText = requireView().findViewById<TextInputEditText>(R.id.tetCardNumber)
        val cardIconView = requireView().findViewById<ImageView>(R.id.cardIconView)
        cardNumberEditText.initCardNumber(cardIconView, this::updateCardConfig)

        btnSaveContinue.setOnClickListener {
            validateFields()
        }
        tieMonth.setOnClickListener {
            openMonthDialog()
        }
        tieYear.setOnClickListener {
            openYearDialog()
        }

        webView.webViewClient = SaveCardWebClient(this::onCardSaved)
        // JavaScript is turned on for the page that postUrl loads in subscribeData.
        webView.settings.javaScriptEnabled = true
    }

    private fun openMonthDialog() {
        val months = DateUtils.getMonthList().values.toList()
        findNavController().openListDialog(
            ListDialogModel(
                title = resources.getString(R.string.dob_month),
                list = months
            )
        )

        // The year dialog registers a listener under the same key, and a new registration for a
        // key replaces the old one, so the result goes to whichever dialog was opened last.
        setFragmentResultListener("list-request") { _, bundle ->
            val selectedMonthPosition = bundle.getInt("list-result")
            // Positions are zero-based, so position 0 becomes "01" and position 11 becomes "12".
            val result: String = java.lang.String.format("%02d", selectedMonthPosition + 1)
            requireView().findViewById<TextInputLayout>(R.id.tilMonth).error = null
            tieMonth.setText(result)
            enableYear(selectedMonthPosition)
            // The year is cleared because a year picked earlier may no longer be in the list once
            // the month changes.
            tieYear.text?.clear()
        }
    }

    private fun enableYear(selectedMonthPosition: Int) {
        requireView().findViewById<TextInputLayout>(R.id.tilYear).isEnabled = true
        // Calendar.MONTH is also zero-based, so it compares directly with the list position. The
        // flag is recomputed each time a month is picked.
        isPastMonthSelected =
            selectedMonthPosition < Calendar.getInstance().get(Calendar.MONTH)
    }

    private fun openYearDialog() {
        var years: List<String> = DateUtils.getYearList().map { it.toString() }
        // A month already past this year rules out the current year as expiry year
        if (isPastMonthSelected) {
            years = years.drop(1)
            // The flag stays as it is until another month is picked.
        }
        findNavController().openListDialog(
            ListDialogModel(
                title = resources.getString(R.string.dob_year),
                list = years
            )
        )

        setFragmentResultListener("list-request") { _, bundle ->
            val selectedYearPosition = bundle.getInt("list-result")
            requireView().findViewById<TextInputLayout>(R.id.tilYear).error = null
            // The index refers to the list that was shown, so after drop(1), position 0 maps to
            // the second entry of the full year list.
            tieYear.setText(years[selectedYearPosition])
        }
    }

    private fun subscribeData() {
        // Fills in the holder name once, from the profile already loaded; later profile changes do
        // not reach this field.
        accountViewModel.profile.value?.peekContent()?.let {
            tetCardHolder.setText(it.contactDetails.fullName.safeGet())
        }

        accountViewModel.saveCardRequest.observe(viewLifecycleOwner) {
            Log.d("CardFormFragment", "subscribeData")
            // Each signed request is posted as a byte body (toByteArray uses UTF-8), and the
            // overlay stays up until onCardSaved hides it.
            webView.postUrl(it.requestUrl, it.requestParams.toByteArray())
            showProgress()
        }
    }

    override fun showProgress() {
        activity?.findViewById<View>(R.id.progressLayout)?.show()
    }

    override fun hideProgress() {
        activity?.findViewById<View>(R.id.progressLayout)?.gone()
    }


    private fun updateCardConfig(cardConfig: CardConfig) {
        this.cardConfig = cardConfig
    }

    /**
     * Checks the fields in a fixed order (number, month, year, holder, CVV) and returns null at
     * the first failure. For an empty month or year it reopens the matching dialog through
     * performClick. An invalid number or holder name returns null with no dialog.
     */
    protected fun validateBasicDetails(): Card? {
        val cardNumber = requireView().findViewById<TextInputEditText>(R.id.tetCardNumber)
        val tilCardNumber = requireView().findViewById<TextInputLayout>(R.id.tilCardNumber)
        val validatedCardNumber = cardNumber.getValidCardNumber(tilCardNumber, this.cardConfig)
        var card: Card? = null
        if (validatedCardNumber != null) {
            val month = requireView().findViewById<TextInputEditText>(R.id.tieMonth)
            val validatedMonth = month.getValidInput(requireView().findViewById(R.id.tilMonth))
            if (validatedMonth == null) {
                tieMonth.performClick()
                return null
            }
            val year = requireView().findViewById<TextInputEditText>(R.id.tieYear)
            val validatedYear = year.getValidInput(requireView().findViewById(R.id.tilYear))
            if (validatedYear == null) {
                tieYear.performClick()
                return null
            }
            val fullName = requireView().findViewById<TextInputEditText>(R.id.tetCardHolder);
            val validFullName = fullName.getValidInput(requireView().findViewById(R.id.tilCardHolder))
            if (validFullName !== null) {
                // valueOf throws if the config's type string is not a CardType constant name.
                val cardType = CardType.valueOf(this.cardConfig!!.type)
                // The CVV field sits inside newCvvLayout, so it is found through that container
                // rather than by a direct lookup on the root view.
                val tetCvv = this.requireView().findViewById<View>(R.id.newCvvLayout)
                    .findViewById<TextInputEditText>(R.id.tetCVV)
                val code: String = tetCvv.text.toString()
                if (code.isBlank()) {
                    tetCvv.error(
                        this.requireView().findViewById<View>(R.id.newCvvLayout)
                            .findViewById(R.id.tilCVV),
                        this.resources.getString(R.string.error_card_details_cvv)
                    );
                    return null;
                }
                // Clears any CVV error left from an earlier failed attempt before the card is
                // built.
                tetCvv.error(
                    this.requireView().findViewById<View>(R.id.newCvvLayout)
                        .findViewById(R.id.tilCVV),
                    null
                );
                // The first and fourth arguments are passed as empty strings; only the validated
                // fields carry user input.
                card = Card(
                    "",
                    validFullName,
                    validatedCardNumber,
                    "",
                    cardType,
                    validatedMonth,
                    validatedYear,
                    code
                )
            }
        }
        return card
    }

    open fun validateFields() {
        val card = validateBasicDetails();
        if (card != null) {
            // The signed data comes back asynchronously through saveCardRequest, which
            // subscribeData turns into the WebView post.
            accountViewModel.getSignedCardData(card)
            DeviceUtils(requireContext()).hideKeyboard();
        }
    }

    /**
     * Statuses other than SUCCESS and FAIL show nothing. hideProgress still runs for every status,
     * even when the fragment has no activity.
     */
    private fun onCardSaved(status: SaveCardWebClient.STATUS) {
        activity?.apply {
            when (status) {
                SaveCardWebClient.STATUS.SUCCESS -> {
                    // Pressing OK closes the form through the activity's back handling.
                    SuccessDialog(
                        context = this,
                        success = Success(
                            title = getString(R.string.success_title),
                            subtitle = getString(R.string.success_card_subtitle)
                        ),
                        onOkClick = this@CardFormFragment::onBackPressed
                    ).show()
                }
                SaveCardWebClient.STATUS.FAIL -> {
                    Snackbar.make(
                        requireView().findViewById<MaterialButton>(R.id.btnSaveContinue),
                        getString(R.string.error_saving_card),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
                else -> {}
            }
        }
        hideProgress()
    }

    private fun onBackPressed() {
        activity?.onBackPressed()
    }


    /**
     * Every reported error, whatever its message, opens the missing billing address dialog after
     * the base handling.
     */
    override fun showError(error: UiError?) {
        super.showError(error)
        Log.d("CardFormFragment", "showError: ${error?.errorMessage}")
        openNoAddressError()
    }

    private fun openNoAddressError() {
        findNavController().openConfirmationDialog(
            Error(
                resources.getString(R.string.error),
                -1,
                resources.getString(R.string.add_address),
                resources.getString(R.string.error_no_billing_address)
            )
        )
        // Only a true confirmation opens the address form, with null and 0 as its arguments; a
        // false or absent result leaves the user on the card form.
        setFragmentResultListener("confirmation-request") { _, bundle ->
            if (bundle.getBoolean("confirmation-result")) findNavController().openAddressForm(null, 0)
        }
    }

}
