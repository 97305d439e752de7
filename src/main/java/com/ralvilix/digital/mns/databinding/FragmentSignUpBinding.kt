/*
 * Exposes the sign-up screen's views as typed fields resolved by id once at construction. These
 * include the email opt-in checkbox, the password input and validator, and the social-login and
 * contact-details components.
 */
package com.ralvilix.digital.mns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.core.presentation.account.components.PasswordValidatorView
import com.ralvilix.core.presentation.account.components.SocialLoginView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.view.ContactDetailsFormView

/** Binding of layout fragment_sign_up. */
class FragmentSignUpBinding(root: View) : HandWrittenBinding(root) {
    val cbEnabledEmail: CheckBox = root.findViewById(R.id.cbEnabledEmail)
    val btnSignUp: MaterialButton = root.findViewById(R.id.btnSignUp)
    val passwordValidatorView: PasswordValidatorView = root.findViewById(R.id.passwordValidatorView)
    /**
     * The edit text and its TextInputLayout wrapper are separate views with separate ids, and both
     * must be present in the layout.
     */
    val tetNewPassword: TextInputEditText = root.findViewById(R.id.tetNewPassword)
    val tilNewPassword: TextInputLayout = root.findViewById(R.id.tilNewPassword)
    val socialLoginView: SocialLoginView = root.findViewById(R.id.socialLoginView)
    val contactDetailsFormView: ContactDetailsFormView = root.findViewById(R.id.contactDetailsFormView)
    val registrationDisclaimer: TextView = root.findViewById(R.id.registrationDisclaimer)

    companion object {
        // Inflates fragment_sign_up. When attachToParent is true and a parent is given, the
        // binding wraps the newly added last child rather than the parent that inflate returns.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflateBinding(inflater, R.layout.fragment_sign_up, parent, attachToParent, ::FragmentSignUpBinding)
    }
}
