/*
 * Groups three small bindings that only resolve views by id at construction: the phone-number
 * view, the country-code phone selector and a custom bottom sheet. None has an inflate helper, so
 * callers must inflate the layout themselves and pass its root.
 */
package com.ralvilix.digital.mns.databinding

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.digital.mns.R

/** Binding of layout phone_view. */
class PhoneViewBinding(root: View) : HandWrittenBinding(root) {
    val phoneNumberField: View = root.findViewById(R.id.phoneNumberField)
    val tilMobileNumber: TextInputLayout = root.findViewById(R.id.tilMobileNumber)
    val tieMobileNumber: TextInputEditText = root.findViewById(R.id.tieMobileNumber)
    val blueRewards: ImageView = root.findViewById(R.id.blueRewards)
}

/** Binding of layout phone_selector. */
class PhoneSelectorBinding(root: View) : HandWrittenBinding(root) {
    val countryCodeTxtSpinner: Spinner = root.findViewById(R.id.countryCodeTxtSpinner)
    val flagImageView: ImageView = root.findViewById(R.id.flagImageView)
    /**
     * PhoneViewBinding uses the same ids, but each binding searches only inside its own root, so
     * the two do not clash.
     */
    val tieMobileNumber: TextInputEditText = root.findViewById(R.id.tieMobileNumber)
    val tilMobileNumber: TextInputLayout = root.findViewById(R.id.tilMobileNumber)
}

/** Binding of layout bottom_sheet_custom. */
class BottomSheetCustomBinding(root: View) : HandWrittenBinding(root) {
    val title: android.widget.TextView = root.findViewById(R.id.title)
    val cancelAction: ImageView = root.findViewById(R.id.cancelAction)
    val contentLayout: android.widget.FrameLayout = root.findViewById(R.id.contentLayout)
    /**
     * Typed as a plain View, so any view class under this id fits.
     */
    val progressLayoutBottomSheet: View = root.findViewById(R.id.progressLayoutBottomSheet)
}
