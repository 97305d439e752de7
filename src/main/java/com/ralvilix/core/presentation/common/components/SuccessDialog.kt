/*
 * A dialog that fills its title and subtitle from a Success and wires its action button. The views
 * are looked up in onCreate, so dialog_success must hold title, subtitle and bAction.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.digital.mns.R

/** Tells the user an action succeeded; OK dismisses it and calls onOkClick. */
class SuccessDialog(
    context: Context,
    private val success: Success,
    private val onOkClick: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_success)
        findViewById<TextView>(R.id.title).text = success.title
        findViewById<TextView>(R.id.subtitle).text = success.subtitle
        // The dialog is dismissed before onOkClick runs, so the callback acts with the dialog
        // already closing.
        findViewById<TextView>(R.id.bAction).setOnClickListener {
            dismiss()
            onOkClick()
        }
    }
}
