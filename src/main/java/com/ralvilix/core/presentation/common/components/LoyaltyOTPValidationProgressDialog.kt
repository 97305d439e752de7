/*
 * Full-screen, untitled dialog with a transparent, undimmed window that first shows a Success
 * title and subtitle from reorder_dialog_success. changeTitleAndIcon swaps in the
 * registration-complete texts and the success icon and reveals icon2. It then starts a two-second
 * timer that calls the callback with true and dismisses the dialog. A touch that reaches the
 * dialog's onTouchEvent dismisses it at once.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.digital.core.R

class LoyaltyOTPValidationProgressDialog(context: Context, success: Success) :
    Dialog(context, R.style.full_screen_dialog) {
    init {
        // Must come before setContentView; requesting a window feature after content is set throws
        // an AndroidRuntimeException.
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
            // Clearing FLAG_DIM_BEHIND keeps the screen behind visible without the usual
            // darkening.
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    fun changeTitleAndIcon(callback: (Boolean) -> Unit) {
        findViewById<TextView>(R.id.title).run {
            text = context.getString(R.string.registartion_complete)
        }
        findViewById<TextView>(R.id.subtitle).run {
            text = context.getString(R.string.loyalty_registartion_success_subtitle)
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
        // With 2000 ms total and 1000 ms intervals, onTick fires about once and does nothing;
        // onFinish runs after about 2 s.
        object : CountDownTimer(2000, 1000) {
            override fun onFinish() {
                // The callback runs before dismiss, always with true.
                callback(true)
                dismiss()
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()

    }

    /**
     * Called only for touches that no child view consumed. Returning false reports the event as
     * unhandled after dismissing.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dismiss()
        return false;
    }
}
