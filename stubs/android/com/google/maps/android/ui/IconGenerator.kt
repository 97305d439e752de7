// Stand-in for android-maps-utils' IconGenerator: the members the store locator calls.
// It draws the content view, with its amu_text TextView set to the text, over the background into a bitmap.
package com.google.maps.android.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class IconGenerator(private val context: Context) {
    private val container = FrameLayout(context)
    private var textView: TextView? = null
    val anchorU = 0.5f
    val anchorV = 1f

    fun setBackground(background: Drawable?) {
        container.background = background
    }

    fun setContentView(contentView: View) {
        container.removeAllViews()
        container.addView(contentView)
        val id = context.resources.getIdentifier("amu_text", "id", context.packageName)
        textView = contentView.findViewById(id) ?: contentView as? TextView
    }

    fun makeIcon(text: CharSequence?): Bitmap {
        textView?.text = text
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        container.measure(unspecified, unspecified)
        val w = maxOf(container.measuredWidth, 1)
        val h = maxOf(container.measuredHeight, 1)
        container.layout(0, 0, w, h)
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { container.draw(Canvas(it)) }
    }
}
