/*
 * Shows an order's price summary and an email confirmation line. bindData passes the order,
 * loyalty burn ratio and placed flag straight to the nested breakdown view. It then builds the
 * confirmation text with the email in bold and hides or shows that line depending on whether the
 * email is blank.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord

class OrderSummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val orderSummaryView: View = layoutInflater.inflate(R.layout.view_order_summary, this)


    /**
     * notPlaced defaults to true, so callers showing a placed order must pass false explicitly.
     */
    fun bindData(order: Order, loyaltyBurnRatio: Double, notPlaced: Boolean = true) {
        // All of the price breakdown work happens inside SummaryBreakdownView; this view only
        // forwards the arguments.
        orderSummaryView.findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView).bindData(
            order,
            loyaltyBurnRatio,
            notPlaced
        )

        // Nullable lookup, so layouts without a confirmation line skip this whole block.
        val tvEmailConfirmation: TextView? = orderSummaryView.findViewById(R.id.tvEmailConfirmation)
        tvEmailConfirmation?.let {
            // Only the email word gets the bold primary font; the rest of the template keeps the
            // view's style.
            val emailWord = SpanWord(string = order.email, font = R.font.primary_bold)
            val emailConfirmationText =
                resources.getString(com.ralvilix.digital.core.R.string.bag_footer_email)

            // The text is set even for a blank email; the blank check below hides or shows the view.
            it.text = Formatter.buildMultipleSpannedString(context, emailConfirmationText, emailWord)

            // The view is shown again when rebinding with an email after a blank one.
            if (order.email.isBlank())
                it.gone()
            else
                it.visibility = View.VISIBLE
        }
    }
}
