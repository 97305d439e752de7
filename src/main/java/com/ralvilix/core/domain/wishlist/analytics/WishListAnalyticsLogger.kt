/*
 * Sends wishlist analytics events through AnalyticsService. Each event is tagged with the currency
 * label, which is read from resources once, when the logger is built.
 */
package com.ralvilix.core.domain.wishlist.analytics

import android.content.Context
import com.ralvilix.core.data.wishlist.analytics.WishListEvent
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AnalyticsService

class WishListAnalyticsLogger(
    private val analyticsService: AnalyticsService,
    context: Context
) {

    private val currency = context.resources.getString(R.string.currency_label)

    /** The value sent is the sum of the listed products' sale prices. */
    fun viewWishListEvent(products: List<Product>) {
        // The sum is sent as its toString text; an empty list sums to zero.
        analyticsService.log(WishListEvent.ViewWishList(products, currency, products.sumOf { it.salePrice }.toString()))
    }

    fun addToWishList(product: Product) {
        analyticsService.log(WishListEvent.AddToWishList(product, currency))
    }
}
