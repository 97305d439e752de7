/*
 * Reacts to each new Configuration by observing the order view model's order for as long as the
 * fragment's view exists. On every order it rebinds the checkout widgets: fulfillment summary,
 * items, summary, total row, checkout button and loyalty burn view. The configuration supplies the
 * loyalty earn ratio and an optional English slot subtitle. Every view lookup uses view!!, so this
 * must run while the fragment has a view, or it throws.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.lifecycle.Observer
import com.ralvilix.core.domain.account.loyalty.model.getEarnedPoints
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.presentation.order.components.LoyaltyBurnView
import com.ralvilix.core.presentation.order.components.OrderProductView
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.order.components.OrderSummaryView
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.checkout.FulfillmentSummaryView
import com.google.android.material.button.MaterialButton

internal class CheckoutFragmentConfigObserver(
    private val fragment: CheckoutFragment,
) : Observer<Configuration> {

    override fun onChanged(value: Configuration) {
        fragment.orderViewModel.order.observe(
            fragment.viewLifecycleOwner
        ) { order ->
            fragment.validateProductStock()

            // The summary gets fragment::openFulfillment as its action, together with the current
            // order.
            fragment.view!!.findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView).setFulfillmentSummary(
                fragment::openFulfillment,
                order
            )

            // The burn ratio is fixed at 1.0 and stored on the fragment, so the fragment and the
            // summary use the same value.
            val loyaltyBurnRatio = 1.0
            fragment.loyaltyBurnRatio = loyaltyBurnRatio
            fragment.view!!.findViewById<OrderProductView>(R.id.orderItemsView).bindData(order)
            fragment.view!!.findViewById<OrderSummaryView>(R.id.orderSummaryView).bindData(
                order,
                loyaltyBurnRatio,
                true
            )



            // The total row first shows orderTotal. It keeps that value unless loyalty points were
            // redeemed.
            fragment.view!!.findViewById<OrderRowView>(R.id.cOrderTotal).also {
                it.setValue(
                    Formatter(fragment.requireContext())
                        .getTotalPrice(order.orderTotal, true)
                )
            }
            fragment.view!!.findViewById<MaterialButton>(R.id.btnCheckout).setOnClickListener {
                fragment.validateOrderDetails()
            }

            // When points were redeemed, the total row is overwritten with orderTotalToPay. For
            // example, 0 redeemed points leaves orderTotal in place and yields the text "0".
            val loyaltyPointsRedeemed = if (order.loyaltyPointsRedeemed > 0) {
                fragment.view!!.findViewById<OrderRowView>(R.id.cOrderTotal).also {
                    it.setValue(
                        Formatter(fragment.requireContext())
                            .getTotalPrice(order.orderTotalToPay, true)
                    )
                }
                order.loyaltyPointsRedeemed.toString()
            }else {
                "0"
            }


            // The ratio 1.0 becomes the Long 1. Earned points are derived from the order subtotal
            // and the configuration's earn ratio.
            fragment.view!!.findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView)
                .bindData(
                    loyaltyBurnRatio.toLong(),
                    getEarnedPoints(
                        subTotal = order.subTotal,
                        earnRatio = value.loyaltyEarnRatio
                    ),
                    loyaltyPointsRedeemed
                )
            fragment.enableCouponCallBack(appliedCoupons = order.appliedCoupons)
        }
        // This runs once per configuration, outside the order observer. If the subtitle key
        // exists, it is sent with no slot.
        value.stringsEn["co_slot_subtitle"]?.run {
            fragment.view!!.findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
                .onTimeSlotSelected(null, this)
        }

    }
}
