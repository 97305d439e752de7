/*
 * Builds the analytics events of checkout and the basket. Each nested class is an AnalyticsEvent
 * made from an event name, a parameter map and the providers it targets, either Firebase alone or
 * Facebook alone. The parameter maps are computed once, in the constructor call, from the order or
 * products passed in. The items and purchase helpers supply the product bundles and the shared
 * purchase parameters.
 */
package com.ralvilix.core.data.order.analytics

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider.Companion.ANALYTICS_FACEBOOK
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider.Companion.ANALYTICS_FIREBASE
import com.ralvilix.digital.core.util.analytics.util.FirebaseUtil

/** The checkout and basket events. Standard event and parameter names where the libraries have them. */
object OrderEvents {
    private val FIREBASE = listOf(ANALYTICS_FIREBASE)
    private val FACEBOOK = listOf(ANALYTICS_FACEBOOK)

    /**
     * Turns each product into its Firebase bundle through FirebaseUtil, keeping product order, and
     * returns an array as the items value.
     */
    private fun items(products: List<Product>) = products.map { FirebaseUtil.getProductBundle(it) }.toTypedArray()

    /**
     * PurchaseEvent and PurchaseEccomerceEvent both use this, so they carry the same parameters.
     * coupon joins the applied codes with the default ", " separator: codes A and B give "A, B",
     * and no coupons give an empty string.
     */
    private fun purchase(order: Order, loyaltyEarned: String, currency: String) = mapOf(
        "transaction_id" to order.orderNo, "currency" to currency, "value" to order.orderTotal,
        "shipping" to order.deliveryCost, "tax" to order.vatTotal, "coupon" to order.appliedCoupons.joinToString { it.couponCode },
        "LOYALTY_EARNED" to loyaltyEarned, "items" to items(order.productList)
    )

    class ShippingInfo(order: Order, storeName: String, currency: String) : AnalyticsEvent(
        "add_shipping_info",
        mapOf("currency" to currency, "value" to order.orderTotal, "shipping_tier" to order.selectedFulfillmentType.name,
            "STORE_NAME" to storeName, "items" to items(order.productList)),
        FIREBASE
    )

    class PaymentInfo(order: Order, currency: String, name: String, paymentType: String) : AnalyticsEvent(
        "add_payment_info",
        mapOf("currency" to currency, "value" to order.orderTotal, "payment_type" to paymentType, "PAYMENT_NAME" to name,
            "items" to items(order.productList)),
        FIREBASE
    )

    /**
     * fb_success is always 1, and PAYMENT_TYPE is the enum constant's name.
     */
    class PaymentInfoFacebook(paymentType: PaymentType) : AnalyticsEvent(
        "fb_mobile_add_payment_info", mapOf("fb_success" to 1, "PAYMENT_TYPE" to paymentType.name), FACEBOOK
    )

    class PurchaseEvent(order: Order, loyaltyEarned: String, currency: String) :
        AnalyticsEvent("purchase", purchase(order, loyaltyEarned, currency), FIREBASE)

    class PurchaseEccomerceEvent(order: Order, loyaltyEarned: String, currency: String) :
        AnalyticsEvent("ecommerce_purchase", purchase(order, loyaltyEarned, currency), FIREBASE)

    class PurchaseConfirmedFaceBook(order: Order, loyaltyEarned: String, currency: String) : AnalyticsEvent(
        "fb_mobile_purchase",
        mapOf("fb_num_items" to order.numberOfItems, "fb_currency" to currency, "_valueToSum" to order.orderTotal,
            "fb_order_id" to order.orderNo, "LOYALTY_EARNED" to loyaltyEarned),
        FACEBOOK
    )

    class OrderConfirmation(order: Order, loyaltyEarned: String, screenName: String, screenClass: String) : AnalyticsEvent(
        "ORDER_CONFIRMATION",
        mapOf("ORDER_NO" to order.orderNo, "LOYALTY_EARNED" to loyaltyEarned, "screen_name" to screenName, "screen_class" to screenClass),
        FIREBASE
    )

    /**
     * value is passed in as a String rather than summed from the products.
     */
    class ViewCartEvent(products: List<Product>, currency: String, value: String) : AnalyticsEvent(
        "view_cart", mapOf("currency" to currency, "value" to value, "items" to items(products)), FIREBASE
    )

    /**
     * The single removed product is wrapped in a one-element list, so items has the same shape as
     * in the other events.
     */
    class RemoveFromCart(product: Product, currency: String, value: String) : AnalyticsEvent(
        "remove_from_cart", mapOf("currency" to currency, "value" to value, "items" to items(listOf(product))), FIREBASE
    )
}
