/*
 * Renders an order's free-delivery state: an out-of-stock warning, an animated progress bar, the
 * qualification message and an optional applied-promotion row. mFreeDeliveryProgressPercentage
 * keeps the last bound progress value, so bindData animates only when that value changes.
 * mProgressAnimator holds the running animation so a newer one can cancel it.
 */
package com.ralvilix.core.presentation.order.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import kotlinx.android.synthetic.main.view_order_delivery.view.*

class OrderDeliveryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutInflater = LayoutInflater.from(context)
    // Starts at 0, so the first bind animates up from an empty bar.
    private var mFreeDeliveryProgressPercentage = 0
    private var mProgressAnimator: ValueAnimator? = null

    private val deliveryCalculatorView: View = layoutInflater.inflate(
        R.layout.view_order_delivery,
        this
    )

    init {
        // The progress bar is display-only, so touches are consumed
        deliveryCalculatorView.freeDeliveryProgress.setOnTouchListener(OnTouchListener { v, event -> true })
    }

    fun bindData(order: Order) {
        // The ?. call skips this step when the layout has no warning view. The warning shows if
        // any product is out of stock.
        deliveryCalculatorView.ivBasketStockWarning?.visibility = if (order.productList.any { it.stockType == StockType.OutOfStock }) VISIBLE else GONE
        // The stored value moves to the new target immediately. The next change therefore starts
        // from that target, even if the bar is still mid-animation.
        if(mFreeDeliveryProgressPercentage != order.deliveryProgress) {
            animateProgress(mFreeDeliveryProgressPercentage, order.deliveryProgress)
            mFreeDeliveryProgressPercentage = order.deliveryProgress
        }

        // A progress of -1 hides the bar; any other value shows it.
        if(order.deliveryProgress == -1) {
            deliveryCalculatorView.freeDeliveryProgress.gone()
        } else {
            deliveryCalculatorView.freeDeliveryProgress.show()
        }

        deliveryCalculatorView.freeDeliverMsg.text = order.qualifiedMessage

        if(order.qualifiedMessage.isBlank()) {
            deliveryCalculatorView.freeDeliverMsg.gone()
        } else {
            deliveryCalculatorView.freeDeliverMsg.show()
        }
        // This row may be absent from the layout. When present, it is bound and shown only if the
        // order has a promotion.
        deliveryCalculatorView.orderPromoApplied?.also {
            val promotionApplied = order.promotionApplied
            if (promotionApplied != null) {
                it.bindData(promotionApplied)
                it.show()
            }
            else {
                it.gone()
            }
        }
    }

    private fun animateProgress(start: Int, end: Int) {
        // Cancelling stops the old update listener from writing stale values over the new
        // animation.
        mProgressAnimator?.cancel()
        val animator = ValueAnimator.ofInt(start, end)
        mProgressAnimator = animator
        val diff = start - end
        // Gaps under 35 take 1000 ms and larger gaps take 2000 ms. For example, 50 to 70 (diff
        // -20) takes 1000 ms, while 20 to 80 (diff -60) or a gap of exactly 35 takes 2000 ms.
        animator.duration = if ((diff < 35 && diff > -35)) 1000L else 2000L // duration in milliseconds
        animator.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Int
            deliveryCalculatorView.freeDeliveryProgress.progress = value
        }
        animator.start()
    }
}
