/*
 * A compound LinearLayout lets the user pick a phone extension from a spinner, type a number, and
 * check that number against a digit pattern for the chosen extension. init inflates the layout,
 * and create must then run to fill the spinner and attach the listener that keeps selectedExt and
 * the flag image in step with the selection. updatePhoneExtension also writes selectedExt, so
 * validate checks against whichever extension was set last.
 */
package com.ralvilix.digital.core.view

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.ralvilix.core.utils.extension.Empty
import com.ralvilix.digital.core.R
import com.ralvilix.digital.mns.databinding.PhoneSelectorBinding

class PhoneSelector @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) :
  LinearLayout(context, attrs, defStyle) {

  /**
   * The listener and validate compare these extensions by equality, so they must match the spinner
   * item text exactly. Hong Kong allows 8 to 11 digits, China exactly 11 and the UK 10 or 11.
   */
  companion object {
    const val EXT_852 = "+852"
    const val EXT_86 = "+86"
    const val EXT_44 = "+44"

    val REGEX_HK = "^[0-9]{8,11}$".toRegex()
    val REGEX_CHINA = "^[0-9]{11}$".toRegex()
    val REGEX_UK = "^[0-9]{10,11}$".toRegex()
  }

  /**
   * This starts from a string resource, not a spinner item. If that value matches none of the
   * three extensions, validate returns empty until a selection or updatePhoneExtension replaces
   * it.
   */
  var selectedExt: String = context.getString(R.string.mobile_extension)
  var selectorBinding: PhoneSelectorBinding

  init {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    selectorBinding = DataBindingUtil.inflate(inflater, com.ralvilix.digital.mns.R.layout.phone_selector, this, true)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    selectorBinding.executePendingBindings()
  }

  /**
   * The extension callback runs on every selection. block runs last, so it sees the adapter and
   * listener already in place.
   */
  fun create(
    context: Context,
    block: ((PhoneSelector) -> Unit)? = null,
    selectedPhoneExtension: (String) -> Unit
  ) {
    val adapter = ArrayAdapter.createFromResource(
      context,
      R.array.phoneExtensions, android.R.layout.simple_spinner_dropdown_item
    )
    selectorBinding.invalidateAll()
    selectorBinding.executePendingBindings()

    // Flags are read at the same position as the selected extension, so countryFlags must be
    // ordered like phoneExtensions.
    val iconRes = context.resources.obtainTypedArray(R.array.countryFlags)
    selectorBinding.countryCodeTxtSpinner.apply {
      this.adapter = adapter
      this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
          // This is set before the callback, so the callback and any later validate see the new
          // extension.
          selectedExt = parent.getItemAtPosition(position).toString()
          selectedPhoneExtension(selectedExt)

          when (selectedExt) {
            EXT_852 -> {
              selectorBinding.flagImageView.setImageResource(
                iconRes.getResourceId(
                  position,
                  0
                )
              )
            }
            EXT_86 -> {
              selectorBinding.flagImageView.setImageResource(
                iconRes.getResourceId(
                  position,
                  1
                )
              )
            }
            else -> {
              selectorBinding.flagImageView.setImageResource(
                iconRes.getResourceId(
                  position,
                  2
                )
              )
            }
          }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
      }
    }

    block?.let { it(this) }
  }

  fun disablePhoneNumber() {
    disableSpinnerField()
    disablePhoneNumberEditText()
    setMobNumberFieldStyle()
  }

  /**
   * The number is made to look like read-only text: bold, no keyboard input, transparent
   * background and an empty hint.
   */
  private fun setMobNumberFieldStyle() {
    selectorBinding.tieMobileNumber.setTypeface(Typeface.DEFAULT_BOLD)
    selectorBinding.tieMobileNumber.inputType = InputType.TYPE_NULL
    selectorBinding.tieMobileNumber.setBackgroundResource(android.R.color.transparent)
    selectorBinding.tieMobileNumber.setHint(String.Empty)
  }

  private fun disableSpinnerField() {
    selectorBinding.countryCodeTxtSpinner.isEnabled = false
  }

  fun enablePhoneSelectorView() {
    enablePhoneExtField()
    enablePhoneNumberEditText()
  }

  private fun enablePhoneExtField() {
    selectorBinding.countryCodeTxtSpinner.isEnabled = true
  }

  private fun enablePhoneNumberEditText() {
    selectorBinding.tilMobileNumber.isEnabled = true
  }

  private fun disablePhoneNumberEditText() {
    selectorBinding.tilMobileNumber.isEnabled = false
    selectorBinding.tieMobileNumber.isEnabled = false
  }

  /**
   * Positions 0 to 2 assume phoneExtensions lists +852, +86 and +44 in that order. Any other
   * value, including a real null, leaves the selection and selectedExt unchanged.
   */
  fun updatePhoneExtension(extension: String?) {
    if (extension == EXT_852) {
      selectorBinding.countryCodeTxtSpinner.setSelection(0)
      selectedExt = extension
    } else if (extension == EXT_86) {
      selectorBinding.countryCodeTxtSpinner.setSelection(1)
      selectedExt = extension
    } else if (extension == EXT_44) {
      selectorBinding.countryCodeTxtSpinner.setSelection(2)
      selectedExt = extension
    } else if (extension == "null") {
      // A missing extension may arrive as the text "null"; fall back to the first entry
      selectorBinding.countryCodeTxtSpinner.setSelection(0)
      selectedExt = EXT_852
    }
  }

  fun setPhoneNumber(phone: String) {
    selectorBinding.tieMobileNumber.setText(phone)
  }

  /**
   * This returns the number without one leading zero if it fits the selected extension, and
   * otherwise an empty string. It also sets or clears the error on the input layout. Example: with
   * +852, "012345678" becomes "12345678", eight digits, so it is returned; with +86 it fails the
   * 11-digit pattern and returns empty.
   */
  fun validate(): String {
    var mobile = selectorBinding.tieMobileNumber.text.toString()

    // removePrefix drops only one zero, so in "00123" the second zero stays and is checked as a
    // digit.
    if (mobile.isNotEmpty() && mobile.startsWith("0")) {
      mobile = mobile.removePrefix("0")
    }
    when (selectedExt) {
      EXT_852 -> {
        if (REGEX_HK.matches(mobile)) {
          selectorBinding.tilMobileNumber.error = null
        } else {
          selectorBinding.tilMobileNumber.error = resources
            .getString(com.ralvilix.digital.mns.R.string.error_mobile_length)
          mobile = String.Empty
        }
      }
      EXT_86 -> {
        if (REGEX_CHINA.matches(mobile)) {
          selectorBinding.tilMobileNumber.error = null
        } else {
          selectorBinding.tilMobileNumber.error = resources
            .getString(com.ralvilix.digital.mns.R.string.error_mobile_length)
          mobile = String.Empty
        }
      }
      EXT_44 -> {
        if (REGEX_UK.matches(mobile)) {
          selectorBinding.tilMobileNumber.error = null
        } else {
          selectorBinding.tilMobileNumber.error = resources
            .getString(com.ralvilix.digital.mns.R.string.error_mobile_length)
          mobile = String.Empty
        }
      }
      else -> {
        // An unknown extension gives an empty result without showing an error.
        mobile = String.Empty
      }
    }

    return mobile
  }
}
