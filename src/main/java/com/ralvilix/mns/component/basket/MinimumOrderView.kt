/*
 * Shows how far an order's subtotal is from its minimum order value, using a read-only progress
 * bar and a message with the remaining and minimum amounts. bindData recomputes both and hides
 * them once the subtotal exceeds the minimum. It remembers the last percentage so that repeated
 * binds animate only on change.
 */
package com.ralvilix.mns.component.basket

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.minimum_order_view.view.*

class MinimumOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    // Last percentage drawn on the bar; starting at 0 makes the first bind animate up from empty.
    private var mFreeDeliveryProgressPercentage = 0

    private val layoutInflater = LayoutInflater.from(context)
    private val deliveryCalculatorView =
        layoutInflater.inflate(R.layout.minimum_order_view, this)


    init {
        // Consume all touches so the progress bar can't be dragged by the user.
        sbMinOrderProgress.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
    }

    fun bindData(order: Order) {
        val subtotalPrice = order.subTotal
        val minOrderValue = order.minOrder

        val remaining = minOrderValue - subtotalPrice
        // Truncated to an Int, e.g. subtotal 15 and minimum 20 give 1500 / 20 = 75; a subtotal of
        // 30 gives 150.
        val progressMinOrder = ((subtotalPrice * 100) / minOrderValue).toInt()

        if (mFreeDeliveryProgressPercentage != progressMinOrder) {
            animateProgress(mFreeDeliveryProgressPercentage, progressMinOrder)
            mFreeDeliveryProgressPercentage = progressMinOrder
        }


        // Only a subtotal strictly above the minimum hides the bar and message; meeting it exactly
        // leaves remaining at 0 and both still show.
        if (remaining < 0) {
            deliveryCalculatorView.sbMinOrderProgress.gone()
            deliveryCalculatorView.tvMinOrderMsg.gone()
        } else {
            deliveryCalculatorView.sbMinOrderProgress.show()
            deliveryCalculatorView.tvMinOrderMsg.show()
            val remainingPrice = SpanWord(
                string = Formatter(context).getTotalPrice(remaining),
                font = R.font.primary_bold
            )

            val minOrder = SpanWord(
                string = Formatter(context).getTotalPrice(order.minOrder),
                font = R.font.primary_bold
            )

            // The remaining amount and the minimum are passed as bold spans, in that order, to
            // fill the min_order_message text.
            deliveryCalculatorView.tvMinOrderMsg.text = Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.min_order_message),
                remainingPrice,
                minOrder
            )

        }

    }

    private fun animateProgress(start: Int, end: Int) {

        val progressAnimator: ValueAnimator = ValueAnimator.ofInt(start, end)
        // Jumps of under 35 points either way take 1000 ms and larger ones 2000 ms; e.g. 0 to 75
        // takes 2000 ms.
        progressAnimator.duration = if (start - end < 35 && start - end > -35) 1000 else 2000
        progressAnimator.addUpdateListener { animation -> deliveryCalculatorView.sbMinOrderProgress.setProgress((animation.animatedValue as Int)) }
        progressAnimator.start()
    }


}
