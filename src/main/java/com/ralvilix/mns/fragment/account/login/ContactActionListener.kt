/*
 * Click handler that asks its ForgotPasswordDialog to open an email composer addressed to the
 * stored contact, using a subject taken from string resources.
 */
package com.ralvilix.mns.fragment.account.login

import android.view.View
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.mns.R

class ContactActionListener(
    private val contactEmailOrPhone: String?,
    private val dialog: ForgotPasswordDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        val message = dialog.getString(R.string.email_subject_message)
        dialog.composeEmail(arrayOf(contactEmailOrPhone.safeGet()), message)
    }
}
