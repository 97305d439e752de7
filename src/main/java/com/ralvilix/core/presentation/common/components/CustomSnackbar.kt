/*
 * Makes a Material snackbar. Given a layout resource, it replaces the snackbar's own content with
 * an inflated copy of that layout. Otherwise it makes a standard text snackbar. The caller still
 * has to call show() on the result.
 */
package com.ralvilix.core.presentation.common.components

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/**
 * A snackbar whose content is a layout of the caller's: its first TextView gets the text, and the
 * view actionBtnId (or actionDrawableId) gets the click listener.
 */
object CustomSnackbar {

    @SuppressLint("RestrictedApi")
    fun make(
        parent: ViewGroup?,
        text: String,
        duration: Int,
        resourceID: Int? = null,
        actionBtnId: Int? = null,
        clickListener: View.OnClickListener? = null,
        actionDrawableRes: Int? = null,
        actionDrawableId: Int? = null
    ): Snackbar? {
        // Without a parent there is nothing to attach to, so no snackbar is made.
        parent ?: return null
        // resourceID takes priority over actionDrawableRes; with neither, a plain text snackbar
        // comes back.
        val layoutId = resourceID ?: actionDrawableRes ?: return Snackbar.make(parent, text, duration)
        val snackbar = Snackbar.make(parent, String(), duration)
        val layout = snackbar.view as Snackbar.SnackbarLayout
        // Drops the snackbar's built-in message and action views so that only the inflated layout
        // remains.
        layout.removeAllViews()
        layout.setPadding(0, 0, 0, 0)
        val content = LayoutInflater.from(parent.context).inflate(layoutId, layout, false)
        // If the layout has no TextView, the text is dropped. A missing click target is skipped as
        // well.
        findText(content)?.text = text
        (actionBtnId ?: actionDrawableId)?.let { content.findViewById<View>(it)?.setOnClickListener(clickListener) }
        layout.addView(content)
        return snackbar
    }

    /**
     * Searches depth-first, parent before children. For [ImageView, FrameLayout[TextView A],
     * TextView B] it returns A. A Button is a TextView, so it counts too.
     */
    private fun findText(view: View): TextView? = when (view) {
        is TextView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
