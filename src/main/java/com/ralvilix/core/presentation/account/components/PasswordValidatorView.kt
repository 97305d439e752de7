/*
 * Shows two password requirements with check marks that update as the user types into an external
 * password field. build attaches a TextWatcher to that field. On each change it resets both marks,
 * runs PasswordValidator.checkPassword, ticks the requirements that are met and stores whether
 * both passed. getValidPassword reads that stored flag when the form is submitted. build must be
 * called before getValidPassword, because the input and layout it uses are only set there.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.core.util.login.PasswordValidator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class PasswordValidatorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {


    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mainView: View = layoutInflater.inflate(R.layout.view_password_validator, this)

    /**
     * Written only by the TextWatcher, so it stays false until build has been called and the text
     * has changed at least once.
     */
    private var hasMetAllRequirements: Boolean = false

    init {
        resetValidation()
    }

    /**
     * Sets both requirement rows to the unselected radio icon; called before every re-check.
     */
    private fun resetValidation() {
        mainView.findViewById<TextView>(R.id.requirement_1).setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_unselected, 0, 0, 0)
        mainView.findViewById<TextView>(R.id.requirement_2).setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_unselected, 0, 0, 0)
    }

    /**
     * Both are set in build; calling getValidPassword earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var passwordInput: TextInputEditText

    fun build(passwordInput: TextInputEditText, passwordLayout: TextInputLayout) {

        this.passwordInput = passwordInput
        this.passwordLayout = passwordLayout

        //Re-check the requirements and clear the error as user types
        passwordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // Resetting first lets a requirement that stops being met, for example after
                // deleting characters, lose its check mark.
                resetValidation()
                text?.let {
                    val validationMap = PasswordValidator.checkPassword(context, text.toString())
                    // The presence of 0 in the result ticks the first requirement, and the
                    // presence of both 1 and 2 ticks the second.
                    val has8to30Chars = validationMap.contains(0)
                    val hasDigitAndLetter = validationMap.contains(2) && validationMap.contains(1)

                    if (has8to30Chars) {
                        mainView.findViewById<TextView>(R.id.requirement_1)
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0)
                    }

                    if (hasDigitAndLetter) {
                        mainView.findViewById<TextView>(R.id.requirement_2)
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0)
                    }

                    // Typing "abc" ticks the second row only if checkPassword reports both 1 and
                    // 2; the flag is true only when both rows are ticked.
                    hasMetAllRequirements = has8to30Chars && hasDigitAndLetter

                    // Clears any error that getValidPassword set, once the user edits the
                    // password.
                    passwordLayout.error = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Returns null when getValidInput yields null, or when it yields text but the requirements are
     * unmet; in that case it also shows the unmet-requirements error on the layout.
     */
    fun getValidPassword(): String? {
        return passwordInput.getValidInput(passwordLayout)?.let {
            if (!hasMetAllRequirements) {
                passwordInput.error(
                    passwordLayout,
                    resources.getString(R.string.error_password_unmet_requirements)
                )
                null
            } else it
        }
    }
}
