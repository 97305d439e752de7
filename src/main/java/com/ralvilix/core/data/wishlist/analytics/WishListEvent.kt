/*
 * Declares the wishlist analytics events, each sent only to Firebase, with item parameters built
 * by FirebaseUtil.
 */
package com.ralvilix.core.data.wishlist.analytics

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.util.FirebaseUtil

object WishListEvent {
    /**
     * Reports a single product, with value set to that product's sale price.
     */
    class AddToWishList(product: Product, currency: String) : AnalyticsEvent(
        eventName = "add_to_wishlist",
        params = mapOf(
            "items" to FirebaseUtil.getProductBundle(product),
            "currency" to currency,
            "value" to product.salePrice
        ),
        providers = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    /**
     * Copies the products bundle into a new mutable map before adding keys; if the bundle is null,
     * the safe calls leave params null.
     */
    class ViewWishList(product: List<Product>, currency: String, totalValue: String) : AnalyticsEvent(
        eventName = "view_item_list",
        params = FirebaseUtil.getProductsBundle(product)?.toMutableMap()?.apply {
            put(
                "currency", currency
            )
            put("value", totalValue)
            /**
             * TYPE tags this generic view_item_list event as the wishlist.
             */
            put("TYPE", "WishList")
        },
        providers = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )
}
