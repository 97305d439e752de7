/*
 * Dialog for requesting a password-reset link, in two states. initView fills the email field from
 * the navigation arguments, focuses it, shows the keyboard and wires the single button. In send
 * mode the button validates the field and calls sendResetLink. When isLinkSent then emits a
 * non-null value, subscribeData switches the dialog to a confirmation state: it shows a
 * region-specific message, hides the input and relabels the button, which now closes the dialog.
 * ContactActionListener calls composeEmail to open an email app.
 */
package com.ralvilix.mns.fragment.account.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.isValidEmail
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.BuildConfig
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordDialog : CustomDialogFragment() {

    private val accountViewModel: AccountViewModel by viewModel()
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val args: ForgotPasswordDialogArgs by navArgs()
    /**
     * Set true only by the isLinkSent observer. While true, a button click closes the dialog
     * instead of validating and sending.
     */
    var linkSendSuccessful: Boolean = false

    override val isExpanded: Boolean = true

    override val layoutResId: Int = R.layout.dialog_forgot_password

    override val title: String
        get() = resources.getString(R.string.forgot_your_password)
    override val drawableResource: Int = R.drawable.ic_close

    override fun initView() {
        contentView.findViewById<TextInputEditText>(R.id.tetEmail).setText(args.email)
        this.contentView.findViewById<TextInputEditText>(R.id.tetEmail).requestFocus()
        DeviceUtils(requireContext()).showKeyboard(contentView.findViewById<TextInputEditText>(R.id.tetEmail))
        // Once the link has been sent the same button closes the dialog.
        this.contentView.findViewById<MaterialButton>(R.id.btnSendResetLink).setOnClickListener {
            if (linkSendSuccessful) {
                closeSelf()
                // Cleared after closing so the flag does not stay set.
                linkSendSuccessful = false
            } else {
                validateFields()
            }
        }

        subscribeData()
    }

    private fun subscribeData() {
        var spanWord: SpanWord? = null
        // Bound to viewLifecycleOwner. Null emissions are ignored, and the message's content is
        // never read: any non-null value triggers the confirmation state.
        accountViewModel.isLinkSent.observe(viewLifecycleOwner, { message ->

            message?.let {

                // For the "hk" flavor the contact is the configured email, which is null if the
                // configuration has no value yet. Other flavors use the support-number string.
                val contactEmailOrPhone: String? =
                    if (BuildConfig.FLAVOR_region == "hk") {
                        (configViewModel.configuration.value)?.contactEmail
                    } else {
                        getString(R.string.customer_support_number)
                    }

                spanWord = SpanWord(
                    contactEmailOrPhone.safeGet(),
                    color = R.color.black, font = R.font.primary_bold
                )

                // spanWord was assigned just above, so this block always runs. It styles the
                // contact in bold black inside the region's message text.
                spanWord?.let { span ->
                    requireView().findViewById<TextView>(R.id.forgotPasswordMessage).text =
                        Formatter.buildMultipleSpannedString(
                            requireContext(),
                            if (BuildConfig.FLAVOR_region == "hk") {
                                resources.getString(R.string.forgot_password_dialog_message)
                            } else {
                                resources.getString(R.string.forgot_password_message_for_non_hk_regions)
                            },
                            span
                        )
                }

                requireView().findViewById<TextView>(R.id.forgotPasswordTitle).visibility =
                    View.VISIBLE

                // Hiding the input leaves only the confirmation message and the relabelled button.
                requireView().findViewById<TextInputLayout>(R.id.tilEmail).visibility = View.GONE

                requireView().findViewById<MaterialButton>(R.id.btnSendResetLink).text =
                    getString(R.string.back_to_sign_in_button_text)

                // Set last, so the next click on the same button goes to closeSelf.
                linkSendSuccessful = true
            }
        })
    }

    internal fun composeEmail(addresses: Array<String>, subject: String?) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // Only email apps handle this.
            putExtra(Intent.EXTRA_EMAIL, addresses)
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        // Returns silently if the fragment has no context. It also does nothing when no app
        // resolves the intent, which avoids starting an activity that does not exist.
        if (intent.resolveActivity(context?.packageManager ?: return) != null) {
            requireActivity().startActivity(intent)
        }
    }

    private fun validateFields() {
        // The result is nullable. Only a non-null value reaches sendResetLink, so a null return
        // means no request is made.
        val fullMobileNumber =
            contentView.findViewById<TextInputEditText>(R.id.tetEmail).isValidEmail(
                contentView.findViewById(R.id.tilEmail)
            )
        fullMobileNumber?.let { accountViewModel.sendResetLink(it) }
    }

    private fun closeSelf() {
        this.cancel()
    }
}
