/*
 * Implements the password-change screen. After calling the base class, onViewCreated sets up the
 * app bar, wires the button and the password validator, then subscribes to the view model. A tap
 * runs the old-password input and the validator's new password through checks, and
 * AccountViewModel.changePassword is called only if both pass and differ. When hasChangedPassword
 * emits true, a success dialog appears, and its callback leaves the screen by pressing back.
 */
package com.ralvilix.mns.fragment.account.profile

import android.os.Bundle
import android.view.View
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.fragment_change_password.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordFragment : FragmentWithAppBar(R.layout.fragment_change_password) {

    /**
     * The view model is supplied by Koin's viewModel delegate and created lazily on first access.
     */
    private val accountViewModel: AccountViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.change_password))
        initViews()
        subscribeData()
    }

    private fun initViews(){
        bUpdatePassword.setOnClickListener { validatePasswords() }
        // Binds passwordValidatorView to the new-password field and its layout; validatePasswords
        // later gets the new password from it through getValidPassword.
        passwordValidatorView.build(tetNewPassword, tilNewPassword)
    }

    private fun subscribeData() {
        // Observing with viewLifecycleOwner ties the observer to the fragment's view. A false
        // value shows nothing.
        accountViewModel.hasChangedPassword.observe(viewLifecycleOwner) {
            if (it)
                SuccessDialog(
                    requireContext(),
                    Success(
                        resources.getString(R.string.success_title),
                        resources.getString(R.string.password_updated_success_title)
                    ),
                    ::closeMe
                ).show()
        }
    }

    /**
     * Passed as ::closeMe to the dialog. If the fragment is no longer attached, activity is null
     * and nothing happens.
     */
    internal fun closeMe(){
        activity?.onBackPressed()
    }

    private fun validatePasswords(){
        // Each safe-call step goes on only when the previous one gave a non-null value. A missing
        // or invalid old or new password therefore stops here without calling the view model.
        getValidInput(tetOldPassword,tilOldPassword)?.let { oldPassword ->
            passwordValidatorView.getValidPassword()?.let {
                // The new password must differ from the old one
                if (oldPassword == it) {
                    // The check is exact string equality. For example, "Abc123" and "abc123" count
                    // as different and go on to changePassword.
                    tetNewPassword.error(tilNewPassword, getString(R.string.error_same_password))
                } else {
                    accountViewModel.changePassword(oldPassword, it)
                }
            }
        }
    }
}
