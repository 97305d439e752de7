/*
 * Shows one themed image that opens a popup below itself when tapped. Each tap inflates popup_blue
 * into a new PopupWindow, so no popup state is kept between taps.
 */
package com.ralvilix.digital.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.ralvilix.digital.core.R

class BlueTooltipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    init {
        // The theme wrapper makes the image resolve its attributes from the BlueAppTooltip style.
        val imageView = ImageView(
            ContextThemeWrapper(context, R.style.BlueAppTooltip), null, 0
        )
        imageView.setOnClickListener(OnClickListener { view -> downloadBtnSelected(view) })


        addView(imageView)
    }

    private fun downloadBtnSelected(anchorView: View) {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView: View = inflater.inflate(R.layout.popup_blue, null)
        // The view passed here is only the initial content and is replaced by popupView before
        // showing.
        val popupWindow = PopupWindow(this)
        // Focusable lets the popup take key input, so the back key dismisses it.
        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.contentView = popupView
        popupWindow.showAsDropDown(anchorView)
    }
}
