/*
 * Inflates the delivery-options layout and binds it to two availability flags and a callback.
 * bindData always rebuilds the cnc subtitle with a bold, link-coloured see-stores phrase whose
 * click runs the callback. It then shows or hides the hd and cnc sections independently.
 */
package com.ralvilix.core.presentation.shop.product.details.components

import android.content.Context
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import kotlinx.android.synthetic.main.view_delivery_options.view.*

class DeliveryOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val deliveryOptionsView = layoutInflater.inflate(R.layout.view_delivery_options, this)

    fun bindData(
        availableForHD: Boolean,
        availableForCnC: Boolean,
        callback: () -> Unit
    ) {

        // The span captures the callback passed to this call, so each bindData replaces the action
        // behind the link.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                callback()
            }
        }
        val seeStoresSpan = SpanWord(
            resources.getString(R.string.see_stores),
            color = R.color.textLinkSecondary,
            clickableSpan = clickableSpan,
            font = R.font.primary_bold
        )
        val cnCSubtitle = Formatter.buildMultipleSpannedString(
            context,
            resources.getString(R.string.cnc_subtitle),
            seeStoresSpan
        )
        // Set even when cnc is about to be hidden, so the text is ready if a later bind shows the
        // section.
        deliveryOptionsView.cnc.subtitle.text = cnCSubtitle

        // Each flag controls only its own section, so when both are false neither section is
        // shown.
        if (availableForHD)
            deliveryOptionsView.hd.show()
        else
            deliveryOptionsView.hd.gone()

        if (availableForCnC)
            deliveryOptionsView.cnc.show()
        else
            deliveryOptionsView.cnc.gone()
    }
}
