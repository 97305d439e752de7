package com.ralvilix.mns.bag

import android.view.View
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import com.ralvilix.mns.start.firstStart
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import com.ralvilix.core.domain.order.model.Order
import org.robolectric.RobolectricTestRunner

/** The bag tab from the app's start, on a basket filled through the app's own session. */
@RunWith(RobolectricTestRunner::class)
class BagTest : KoinComponent {
    private fun AppHost.basket() = getKoin().get<OrderRepository>()

    private fun AppHost.add(productId: String, quantity: Int) = runBlocking { basket().addToBasket(mapProduct(productId), quantity, "") }

    private fun AppHost.lines() = runBlocking { basket().getBasket("") }.let {
        (it as Result.Success<Order>).data.productList.associate { p -> p.productId to p.quantitySelected }
    }

    @Test
    fun rowsQuantityCouponRemovalAndWishlist() {
        AppHost().use { host ->
            host.firstStart().expect("Home")
            host.add("P100", 2); host.add("P102", 1)
            host.tap("nav_bag")
            host.expect("Sourdough Loaf 800g"); host.expect("Whole Milk 1L"); host.expect("2 items")

            // The quantity selector: 3 loaves (the first row).
            host.tap("tilQuantity"); host.tap("3")
            host.expect("AED 43.50")
            assertEquals(mapOf("P100" to 3, "P102" to 1), host.lines())

            // A wrong code shows its message; a good one (subtotal now above its minimum) is applied and shown.
            host.tap("tvPromoHeader")
            host.type("discountCodeInput", "NOSUCHCODE"); host.tap("submitDiscountCode")
            host.expect("not valid")
            host.type("discountCodeInput", "WELCOME10"); host.tap("submitDiscountCode")
            host.expect("WELCOME10 applied")

            // The first row (the loaf) goes to the wishlist and leaves the bag; removing the milk empties it.
            host.tap("tvMoveToWishListBtn")
            host.idle(1500)
            assertEquals(mapOf("P102" to 1), host.lines())
            host.tap("tvRemoveBtn")
            host.expect(host.activity.getString(R.string.empty_bag_title))
            assertTrue(host.lines().isEmpty())
        }
    }

    @Test
    fun checkoutStaysOffBelowTheMinimumOrder() {
        AppHost().use { host ->
            host.firstStart().expect("Home")
            host.add("P102", 1)
            host.tap("nav_bag")
            host.expect("Whole Milk 1L")
            assertFalse(host.activity.findViewById<View>(R.id.btnCheckout).isEnabled)
            assertEquals(View.VISIBLE, host.activity.findViewById<View>(R.id.tvMinOrderMsg).visibility)
            // Five bottles (33.75) pass the minimum of 30.
            host.tap("tilQuantity"); host.tap("5")
            host.expect("AED 33.75")
            assertTrue(host.activity.findViewById<View>(R.id.btnCheckout).isEnabled)
        }
    }
}
