/*
 * Uses the same transparent, undimmed, full-screen window setup as the loyalty dialog and first
 * shows a Success title and subtitle. changeTitleAndIcon replaces the title with a count-based
 * plural string and the icon with the success drawable, and reveals icon2. Unlike the loyalty
 * dialog, it never dismisses itself: it stays open until a touch reaches onTouchEvent or the
 * caller dismisses it.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.digital.core.R

class ReorderProgressDialog(context: Context, success: Success) :
    Dialog(context, R.style.full_screen_dialog) {
    init {

        // Must precede setContentView, because window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.reorder_dialog_success)
        findViewById<TextView>(R.id.title).run {
            text = success.title
        }
        findViewById<TextView>(R.id.subtitle).run {
            text = success.subtitle
        }
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setFormat(PixelFormat.TRANSPARENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

    }

    /**
     * count both selects the plural form and fills its format argument. For example, 1 selects the
     * "one" form and 3 selects the "other" form with 3 substituted. The subtitle keeps the Success
     * text.
     */
    fun changeTitleAndIcon(count: Int) {
        findViewById<TextView>(R.id.title).run {
            text = String.format(context.resources.getQuantityString(R.plurals.bag, count, count))
        }
        findViewById<ImageView>(R.id.icon).run {
            setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.reorder_success
                )
            )
        }
        findViewById<ImageView>(R.id.icon2).run {
            visibility = View.VISIBLE
        }
    }

    /**
     * Any touch not consumed by a child dismisses the dialog; false marks the event as unhandled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dismiss()
        return false;
    }
}
