/*
 * Dialog that collects or confirms contact details for a social login. It opens the form prefilled
 * when the login in the arguments already has details, and empty otherwise. On confirm, the
 * validated details are combined with the original identifier, session type and access token into
 * a new SocialLogin. That object is posted as a fragment result and the dialog is dismissed. The
 * listener must use REQUEST_KEY and RESULT_KEY to receive it.
 */
package com.ralvilix.mns.fragment.account.login

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.view.ContactDetailsFormView
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.getKoin

class SocialFormDialog : CustomDialogFragment() {

    companion object {
        /**
         * These two keys must match the keys used by the fragment that listens for this result.
         */
        const val REQUEST_KEY = "sort_request"
        const val RESULT_KEY = "applyChanges"
    }

    override val isExpanded: Boolean
        get() = false

    override val title: String
        get() = resources.getString(R.string.social_dialog_title)

    private val args: SocialFormDialogArgs by navArgs()


    override val layoutResId: Int
        get() = R.layout.dialog_social_form

    override val drawableResource: Int
        get() = R.drawable.ic_close

    private val environment: Environment by lazy { getKoin().get() }

    override fun initView() {
        // apply returns its receiver, so the empty form is shown only when contactDetails is null.
        args.social.contactDetails?.apply {
            contentView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).bindData(this)
        }?:contentView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).bindData()
        contentView.findViewById<MaterialButton>(R.id.btnConfirmDetails).setOnClickListener {
            validateDetails()
        }
    }

    private fun validateDetails() {
        // If validation returns null, no result is posted and the dialog stays open for
        // corrections.
        contentView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).validateFields()?.let { details ->
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to SocialLogin(
                externalIdentifier = args.social.externalIdentifier,
                sessionType = args.social.sessionType,
                accessToken = args.social.accessToken,
                contactDetails = details
            )))
            // The dialog is dismissed only after the result is set, so the listener receives the
            // details first.
            dismiss()
        }
    }

}
