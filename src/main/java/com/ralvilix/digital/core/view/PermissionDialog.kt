/*
 * Shows a permission prompt with an image, a title and two buttons as soon as it is constructed.
 * The prompt is a separate AlertDialog built and shown in init, and both buttons dismiss it; the
 * positive one first opens this app's system details screen.
 */
package com.ralvilix.digital.core.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton

class PermissionDialog(context: Context,resID: Int,title: String) : AlertDialog(context) {
    /**
     * Assigned in init before any button can be tapped, because the listeners only run once the
     * dialog is shown.
     */
    private lateinit var dialog : AlertDialog
    init {
        val builder = Builder(context)
        // Throws ClassCastException unless the context is an Activity.
        val inflater = (context as Activity).layoutInflater

        val view = inflater.inflate(R.layout.dialog_permissions, null)
        view.findViewById<ImageView>(R.id.logo).setImageResource(resID)
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<MaterialButton>(R.id.positiveAction).setOnClickListener {
            val intent = Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + context.packageName)
            );
            context.startActivity(intent);
            dialog.dismiss()
        }
        view.findViewById<MaterialButton>(R.id.negativeAction).setOnClickListener { dialog.dismiss() }

        builder.setView(view)

        dialog = builder.create()
        dialog.show()
    }

}
