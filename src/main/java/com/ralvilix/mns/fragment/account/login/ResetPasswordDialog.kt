/*
 * Lets the user set a new password after a reset request and sends it with the token from the
 * navigation arguments. initView focuses the new-password field, opens the keyboard and links the
 * password validator view to that field. It also wires the save button and then starts observing
 * the view model. Saving checks both fields and that they match before calling resetPassword. A
 * non-null value on isPasswordReset shows a success dialog, and its callback cancels this dialog.
 */
package com.ralvilix.mns.fragment.account.login

import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.account.components.PasswordValidatorView
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ResetPasswordDialog : CustomDialogFragment() {

    /**
     * Resolved on first access, which happens in subscribeData during initView.
     */
    private val accountViewModel: AccountViewModel by lazy { getViewModel() }
    /**
     * Holds the reset token; building the args throws if the bundle lacks a non-null "token".
     */
    private val args: ResetPasswordDialogArgs by navArgs()

    override val isExpanded = true

    override val drawableResource: Int get() = R.drawable.ic_close
    override val layoutResId: Int get() = R.layout.dialog_reset_password
    override val title: String get() = resources.getString(R.string.change_password)

    override fun initView() {
        contentView.findViewById<TextInputEditText>(R.id.tetNewPassword).requestFocus()
        // Focus is requested first so the keyboard opens for the new-password field.
        DeviceUtils(requireContext()).showKeyboard(contentView.findViewById<TextInputEditText>(R.id.tetNewPassword))
        contentView.findViewById<MaterialButton>(R.id.bSavePassword).setOnClickListener { validateFields() }
        // The validator reads the same edit text and layout that validateFields later reads for
        // the new password.
        contentView.findViewById<PasswordValidatorView>(R.id.passwordValidatorView)
            .build(contentView.findViewById(R.id.tetNewPassword), contentView.findViewById (R.id.tilNewPassword))
        subscribeData()
    }

    private fun subscribeData() {
        // Only a non-null value shows the success dialog; a null emission is ignored.
        accountViewModel.isPasswordReset.observe(viewLifecycleOwner) {
            if (it != null) {
                // closeSelf is passed to the success dialog as its callback, so this dialog is
                // cancelled only through it.
                SuccessDialog(
                    requireContext(),
                    Success(getString(R.string.success_title), getString(R.string.reset_password_success)),
                    ::closeSelf
                ).show()
            }
        }
    }

    private fun closeSelf() {
        cancel()
    }

    private fun validateFields() {

        // Each getValidInput result goes through ?.let, so a null from either field stops here and
        // nothing is sent.
        contentView.findViewById<TextInputEditText>(R.id.tetNewPassword).let { editText ->
            editText.getValidInput(contentView.findViewById<TextInputLayout>(R.id.tilNewPassword))?.let { newPassword ->
                contentView.findViewById<TextInputEditText>(R.id.tetConfirmPassword).let { reEnterView ->
                    reEnterView.getValidInput(contentView.findViewById<TextInputLayout>(R.id.tilConfirmPassword))?.let { rePassword ->
                        if (newPassword != rePassword) {
                            // Inputs such as "abc123" and "abc124" land here: the confirm field
                            // shows the mismatch error and no request is made.
                            contentView.findViewById<TextInputEditText>(R.id.tetConfirmPassword).error(contentView.findViewById(R.id.tilConfirmPassword),
                                resources.getString(R.string.error_match_password))
                        } else {
                            // The request is sent only when both fields are valid and equal.
                            accountViewModel.resetPassword(args.token, newPassword)
                        }
                    }
                }
            }
        }
    }

}
