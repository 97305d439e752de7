/*
 * Turns checkout steps into analytics calls. Each method builds OrderEvents or AppEvents from
 * orders or products and hands them to AnalyticsService, and some methods also set user
 * properties. The currency label is read once from resources at construction and is passed into
 * most events. Several steps are logged as more than one event, including Facebook-specific
 * variants.
 */
package com.ralvilix.core.domain.order.analytics

import android.content.Context

import com.ralvilix.core.data.order.analytics.OrderEvents
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.events.AppEvents
import com.ralvilix.digital.core.util.analytics.property.AppProperty

class OrderAnalyticsLogger(
    private val analyticsService: AnalyticsService,
    context: Context,
) {

    /**
     * Resolved once from the Context; the Context itself is not stored.
     */
    private val currency: String = context.resources.getString(R.string.currency_label)


    fun selectShippingInfo(order: Order, storeName: String = String.empty) {
        analyticsService.log(event = OrderEvents.ShippingInfo(order, storeName, currency))
        // The store-name user property is set only when a name is supplied. With the default
        // argument, only the event is logged.
        if (storeName.isNotEmpty()) {
            analyticsService.setUserProperty(property = AppProperty.StoreName(storeName))
        }
    }

    fun selectPaymentInfo(order: Order, paymentType: PaymentType, loyaltyPoints: Double = 0.0) {
        var paymentTypeName: String? = null
        var loyaltyPrefix = String.empty
        // Any positive point amount adds this prefix to the payment labels. For example, 50.0
        // points with COD gives "loyalty+COD".
        if (loyaltyPoints > 0)
            loyaltyPrefix = "loyalty+"
        val paymentTypeString = when (paymentType) {
            PaymentType.COD -> "COD"
            PaymentType.CreditCard -> {
                "CreditCard".also {
                    // For card payments, details is cast to Card and the event name becomes the
                    // prefix plus the card type. If the card or its type is null, the name stays
                    // null.
                    paymentTypeName = (paymentType.details as Card?)?.cardType?.let { (loyaltyPrefix + it.toString()) }
                }
            }
            PaymentType.ApplePay -> "ApplePay"
            PaymentType.Loyalty -> "Loyalty"
        }
        analyticsService.setUserProperty(property = AppProperty.PaymentMethod("$loyaltyPrefix$paymentTypeString"))
        // The name falls back to the prefixed type string when no card type was found. The same
        // prefixed string is also passed as the last argument.
        analyticsService.log(
            event = OrderEvents.PaymentInfo(
                order,
                currency, name = paymentTypeName ?: ("$loyaltyPrefix$paymentTypeString"), "$loyaltyPrefix$paymentTypeString"
            )
        )
        // The Facebook event gets the bare payment type, without the loyalty prefix.
        analyticsService.log(
            event = OrderEvents.PaymentInfoFacebook(paymentType)
        )

    }

    /**
     * A purchase is logged as three separate events, each carrying the loyalty earned and the
     * currency.
     */
    fun purchaseOrder(order: Order, loyaltyEarned: String) {
        analyticsService.log(event = OrderEvents.PurchaseEvent(order, loyaltyEarned, currency))
        analyticsService.log(event = OrderEvents.PurchaseEccomerceEvent(order, loyaltyEarned, currency))
        analyticsService.log(event = OrderEvents.PurchaseConfirmedFaceBook(order, loyaltyEarned, currency))
    }

    fun orderConfirmationEvent(order: Order , loyaltyEarned: String , screenName: String, scrrenClass: String ) {
        analyticsService.log(event = OrderEvents.OrderConfirmation(order, loyaltyEarned,screenName,scrrenClass))
    }

    fun beginCheckout(order: Order) {
        analyticsService.log(event = AppEvents.BeginCheckOut(order, currency))
        analyticsService.log(event = AppEvents.BeginCheckOutFacebook(order, currency))
    }

    fun addToCart(product: Product, quantity: Int) {
        // The copy sets quantitySelected so the event sees the added quantity, and the caller's
        // product is left unchanged.
        val item = product.copy(quantitySelected = quantity)
        analyticsService.log(event = AppEvents.AddToCart(item, currency))
        analyticsService.log(event = AppEvents.AddtoCardFacebook(item, quantity, currency))
    }

    fun viewCart(product: List<Product>) {
        // The event value is the sum of every product's subTotalPrice, converted to a string.
        analyticsService.log(event = OrderEvents.ViewCartEvent(product, currency, product.map { it.subTotalPrice }.sum().toString()))
    }

    fun removeFromCart(product: Product) {
        // The value here is this single product's subTotalPrice, converted to a string.
        analyticsService.log(event = OrderEvents.RemoveFromCart(product, currency, product.subTotalPrice.toString()))
    }

}
