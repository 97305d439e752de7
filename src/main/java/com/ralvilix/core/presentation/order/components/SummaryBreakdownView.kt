/*
 * Fills an order summary layout with formatted prices: subtotal, delivery, optional extra
 * delivery, total with a VAT line, amount paid after redeemed points, and added rows for
 * adjustments and loyalty points. notPlaced switches the total to orderTotalToPay and skips the
 * amount-paid row. The adjustment container is cleared on every call, so binding again rebuilds
 * those rows instead of duplicating them.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter

class SummaryBreakdownView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val orderSummaryView = layoutInflater.inflate(R.layout.view_summary_breakdown, this)

    fun bindData(order: Order, loyaltyBurnRatio: Double, notPlaced: Boolean = false) {
        // Subtotal Price
        orderSummaryView.findViewById<OrderRowView>(R.id.subtotalCost).value =
                Formatter(context).getTotalPrice(order.subTotal, true)

        // Delivery Cost
        orderSummaryView.findViewById<OrderRowView>(R.id.deliveryCost).value =
                Formatter(context).getPriceWithCurrency(order.deliveryCost, true)

        // Extra Delivery Cost
        order.extraDeliveryCost?.let { extraDeliveryCost ->
            if (extraDeliveryCost == 0.0)
                // The extra delivery row is hidden when the cost is null or exactly 0.0; any other
                // value shows the row with the formatted price.
                orderSummaryView.findViewById<OrderRowView>(R.id.extraDeliveryCost).gone()
            else {
                orderSummaryView.findViewById<OrderRowView>(R.id.extraDeliveryCost).show()
                orderSummaryView.findViewById<OrderRowView>(R.id.extraDeliveryCost).value =
                        Formatter(context).getPriceWithCurrency(extraDeliveryCost, true)
            }
        } ?: orderSummaryView.findViewById<OrderRowView>(R.id.extraDeliveryCost).gone()

        // Total Before Redeem Points
        orderSummaryView.findViewById<OrderRowView>(R.id.orderTotal).apply {
            // An order that is not placed shows the amount still to pay; a placed order shows its
            // recorded total.
            value = Formatter(context).getTotalPrice(
                    if (notPlaced) order.orderTotalToPay else order.orderTotal,
                    true)
            // The VAT percentage is truncated to an integer before formatting, so 20.5 is shown as
            // 20.
            subHeaderText = resources.getString(R.string.vat_subtitle).let {
                String.format(it, order.vatPercentage.toInt().toString())
            }
            subValue = Formatter(context).getTotalPrice(order.vatTotal, true)
        }

        // Total After Redeem Points
        if (!notPlaced)
            // When notPlaced is true this row is not touched, so it keeps its current visibility;
            // a row made visible by an earlier bind stays visible. For example, orderTotal 50.0
            // with redeemedValue 5 shows 45.0.
            orderSummaryView.findViewById<OrderRowView>(R.id.orderTotalAmountPaid).apply {
                visibility = VISIBLE
                value = Formatter(context).getTotalPrice(order.orderTotal - order.redeemedValue, true)
            }

        // Adjustments
        orderSummaryView.findViewById<LinearLayout>(R.id.adjustmentList).removeAllViews()
        // Each adjustment gets its own red row showing its name and gross price, in list order.
        order.adjustmentList.forEach { adjustment: Adjustment ->
            OrderRowView(context, layout = R.layout.view_order_row_2_red).let { row ->
                row.bindData(adjustment.name, null)
                row.value = Formatter(context).getTotalPrice(adjustment.grossPrice)
                orderSummaryView.findViewById<LinearLayout>(R.id.adjustmentList).addView(row)
            }
        }
        // Loyalty Points
        if (order.loyaltyPointsRedeemed > 0) {
            // Added after the adjustments only when points were redeemed, and shows the redeemed
            // value negated, so 5 appears as -5.
            OrderRowView(context, layout = R.layout.view_order_row_2_gold).let { row ->
                row.bindData(context.getString(R.string.mns_rewards_cashback), null)
                row.value = Formatter(context).getTotalPrice(-order.redeemedValue.toDouble())
                orderSummaryView.findViewById<LinearLayout>(R.id.adjustmentList).addView(row)
            }
        }
    }
}
