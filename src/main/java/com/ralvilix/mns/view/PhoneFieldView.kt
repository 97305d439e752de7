/*
 * Holds a standalone mobile-number field that can be prefilled from existing ContactDetails,
 * locked, and validated into a Phone. bindData(contactDetails) first stores the local part of the
 * stored number; initPhoneView then shows the field and, when that part is non-empty, fills and
 * locks it. isPhoneDisabled, set there or by disablePhoneNumberField, lets validateFields accept
 * an empty mobile and fall back to the stored number. In the flavor named by HK_FLAVOR,
 * validateFields does not read the input at all.
 */
package com.ralvilix.mns.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.getValidMobile
import com.ralvilix.digital.mns.BuildConfig
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.PhoneViewBinding

private const val HK_FLAVOR = "hk"

class PhoneFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * This extension is copied into each Phone from validateFields; it starts from the
     * mobile_extension resource.
     */
    var selectedMobileExtension: String? = resources.getString(R.string.mobile_extension)

    var binding: PhoneViewBinding

    private var existingMobileNumber: String? = String.empty
    private var isPhoneDisabled = false

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated through DataBindingUtil and attached to this LinearLayout as its
        // children.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.phone_view, this,true)
    }

    /**
     * For example, number "+6591234567" with extension "+65" stores "91234567".
     */
    fun bindData(contactDetails: ContactDetails?) {
        contactDetails?.let {
            // Keep only the local part of the number, without its extension
            existingMobileNumber =
                it.phone.number?.replace(it.phone.extension.safeGet(), String.empty)
        }

        initPhoneView(contactDetails)
    }

    /**
     * Keeps any existingMobileNumber left by an earlier bindData(contactDetails) call.
     */
    fun bindData() {
        initPhoneView()
    }

    private fun initPhoneView(contactDetails: ContactDetails? = null) {

        binding.phoneNumberField.isVisible = true

        if (existingMobileNumber.safeGet().isNotEmpty()) {
            binding.tilMobileNumber.isEnabled = false
            binding.tieMobileNumber.setText(existingMobileNumber)
            isPhoneDisabled = true
        }

    }

    /**
     * Only the layout is re-enabled. isPhoneDisabled keeps its value, so after a disable an empty
     * mobile still passes validateFields.
     */
    fun enablePhoneNumberField(){
        binding.tilMobileNumber.isEnabled = true
    }

    fun disablePhoneNumberField(){
        isPhoneDisabled = true
        binding.tilMobileNumber.isEnabled = false
    }

    fun setPhoneNumber(phoneNumber: String) {
        binding.tieMobileNumber.setText(phoneNumber)
    }

    fun validateFields(): Phone? {

        val validMobile:String?

        if (BuildConfig.FLAVOR.equals(HK_FLAVOR, ignoreCase = true)){
            // validMobile is always "" here, so the result is null unless the phone is disabled,
            // in which case it is existingMobileNumber.
            validMobile = ""
        }
        else{
            validMobile = getValidMobile()

        }
        // Example: phone not disabled and input empty gives null; input "91234567" gives
        // Phone(selectedMobileExtension, "91234567").
        if (!isPhoneDisabled && (validMobile.isNullOrEmpty())) return null

        // The fallback replaces a null or empty mobile with the stored number.
        return Phone(selectedMobileExtension, if (validMobile.isNullOrEmpty()) existingMobileNumber else validMobile)
    }

    private fun initSelectedPhoneExtension(selectedExt: String) {
        selectedMobileExtension = selectedExt
    }

    fun showBlueRewardsIcon() {
        binding.blueRewards.isVisible = true
    }


    /**
     * validateFields treats a null or empty result as no mobile entered.
     */
    fun getValidMobile(): String? {
        return binding.tieMobileNumber.getValidMobile(binding.tilMobileNumber)
    }

}
