/*
 * Exposes the contact form's name and email inputs, their layout wrappers and both phone
 * components as typed fields resolved by id at construction. Its layout is inflated through
 * inflateBinding.
 */
package com.ralvilix.digital.mns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.digital.core.view.PhoneSelector
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.view.PhoneFieldView

/** Binding of layout view_contact_details_form. */
class ViewContactDetailsFormBinding(root: View) : HandWrittenBinding(root) {
    val tieFirstName: TextInputEditText = root.findViewById(R.id.tieFirstName)
    val tilFirstName: TextInputLayout = root.findViewById(R.id.tilFirstName)
    val tieLastName: TextInputEditText = root.findViewById(R.id.tieLastName)
    val tilLastName: TextInputLayout = root.findViewById(R.id.tilLastName)
    val tieEmail: TextInputEditText = root.findViewById(R.id.tieEmail)
    val tilEmail: TextInputLayout = root.findViewById(R.id.tilEmail)
    /**
     * Both phone components are looked up, so the layout must contain both ids or construction
     * fails on a null.
     */
    val phoneNumberField: PhoneFieldView = root.findViewById(R.id.phoneNumberField)
    val phoneSelector: PhoneSelector = root.findViewById(R.id.phoneSelector)

    companion object {
        // When attaching to a parent, the binding wraps the form view added as the parent's last
        // child.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflateBinding(inflater, R.layout.view_contact_details_form, parent, attachToParent, ::ViewContactDetailsFormBinding)
    }
}
