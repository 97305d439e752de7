/*
 * Fixes the user-property names that providers store. Each subclass binds one name to a string the
 * caller supplies. FirebaseAnalyticsProvider passes the name and value through, and the Facebook
 * provider ignores them.
 */
package com.ralvilix.digital.core.util.analytics.property

/**
 * A user property: the name the analytics libraries keep and its value.
 */
sealed class AppProperty(val name: String, val value: String) {
    class Locale(locale: String) : AppProperty("locale", locale)
    class UserID(userId: String) : AppProperty("user_id", userId)
    class LoginStatus(status: String) : AppProperty("login_status", status)
    class PaymentMethod(method: String) : AppProperty("payment_method", method)
    class ShippingMethod(method: String) : AppProperty("shipping_method", method)
    class StoreName(storeName: String) : AppProperty("store_name", storeName)
    /**
     * The value is a product name, not a count or a flag.
     */
    class OutOfStock(productName: String) : AppProperty("out_of_stock", productName)
    class LoyaltyPoints(points: String) : AppProperty("loyalty_points", points)
    class DeliverySlot(slot: String) : AppProperty("delivery_slot", slot)
}
