/*
 * Inflates a contact form of first name, last name, email and a phone field, fills it from
 * existing ContactDetails and turns its entries back into a new ContactDetails in validateFields.
 * bindData stores the local part of a number already on record before initPhoneView runs, so that
 * the phone field can be prefilled and locked. The disable and hide methods set flags that
 * validateFields reads later: a hidden email is skipped, and a disabled phone lets an empty mobile
 * fall back to the stored number. Which phone widget is disabled or validated depends on whether
 * the build flavor is the one named by HK_FLAVOR.
 */
package com.ralvilix.mns.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.core.utils.view.isValidEmail
import com.ralvilix.digital.core.util.filterEmojiAndSpecialCharacters
import com.ralvilix.digital.mns.BuildConfig
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.ViewContactDetailsFormBinding

private const val HK_FLAVOR = "hk"

class ContactDetailsFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Extension put into the Phone built by validateFields; it starts from the mobile_extension
     * resource and is overwritten from outside, as PhoneExtensionSelectedListener does on each
     * spinner selection.
     */
    var selectedMobileExtension: String? = resources.getString(R.string.mobile_extension)

    private val viewDataBinding: ViewContactDetailsFormBinding

    /**
     * A non-empty value means the phone field gets prefilled and locked, and it becomes the mobile
     * used when validation yields none.
     */
    private var existingMobileNumber: String? = String.empty
    private var isEmailDisabled = false
    private var isPhoneDisabled = false
    private var isEmailHidden = false

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated layout becomes the children of this LinearLayout.
        viewDataBinding = ViewContactDetailsFormBinding.inflate(layoutInflater, this, true)
    }

    fun bindData(contactDetails: ContactDetails? = null) {
        // A null contactDetails leaves the text fields and existingMobileNumber unchanged. For
        // example, number "+85291234567" with extension "+852" gives "91234567".
        contactDetails?.let {
            viewDataBinding.tieFirstName.setText(it.firstName)
            viewDataBinding.tieLastName.setText(it.lastName)
            viewDataBinding.tieEmail.setText(it.email)

            // Keep only the local part of the number, without its extension
            existingMobileNumber =
                it.phone.number?.replace(it.phone.extension.safeGet(), String.empty)
        }

        viewDataBinding.tieFirstName.filterEmojiAndSpecialCharacters()
        viewDataBinding.tieLastName.filterEmojiAndSpecialCharacters()

        initPhoneView(contactDetails)
    }

    /**
     * Reads existingMobileNumber, so without an earlier bindData the field is bound but only
     * prefilled and locked if a number is already stored.
     */
    fun initPhoneView(contactDetails: ContactDetails? = null) {
        viewDataBinding.phoneNumberField.bindData(contactDetails)
        viewDataBinding.phoneNumberField.showBlueRewardsIcon()

        if (existingMobileNumber.safeGet().isNotEmpty()) {
            viewDataBinding.phoneNumberField.setPhoneNumber(existingMobileNumber.safeGet())
            viewDataBinding.phoneNumberField.disablePhoneNumberField()
            isPhoneDisabled = true
        }

    }

    fun disablePhoneNumberField() {
        isPhoneDisabled = true
        // The flavor is compared exactly here, while validateFields ignores case.
        if (BuildConfig.FLAVOR == HK_FLAVOR) {
            viewDataBinding.phoneSelector.disablePhoneNumber()
        } else {
            viewDataBinding.phoneNumberField.disablePhoneNumberField()
        }
    }

    fun disableEmail() {
        isEmailDisabled = true
        viewDataBinding.tilEmail.isEnabled = false
    }

    fun hideEmail() {
        isEmailHidden = true
        viewDataBinding.tilEmail.visibility = GONE
    }

    /**
     * Returns null at the first failing check, in the order first name, last name, email, mobile.
     */
    fun validateFields(): ContactDetails? {
        var validEmail = ""
        val validFirstName = viewDataBinding.tieFirstName.getValidInput(viewDataBinding.tilFirstName) ?: return null
        val validLastName = viewDataBinding.tieLastName.getValidInput(viewDataBinding.tilLastName) ?: return null
        // When the email is hidden, the result carries "" as its email.
        if (!isEmailHidden) {
            validEmail = viewDataBinding.tieEmail.isValidEmail(viewDataBinding.tilEmail) ?: return null
            isEmailHidden = false
        }
        val validMobile: String?
        if (BuildConfig.FLAVOR.equals(HK_FLAVOR, ignoreCase = true)) {
            validMobile = viewDataBinding.phoneSelector.validate()
        } else {
            validMobile = viewDataBinding.phoneNumberField.getValidMobile()
        }
        // Example: phone disabled, existingMobileNumber "91234567", empty input gives
        // Phone(selectedMobileExtension, "91234567").
        if (!isPhoneDisabled && (validMobile.isNullOrEmpty())) return null

        return ContactDetails(
            validFirstName, validLastName, validEmail, Phone(
                selectedMobileExtension, if (validMobile.isNullOrEmpty()) existingMobileNumber else validMobile
            )
        )
    }
}
