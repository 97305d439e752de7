/*
 * A single Robolectric test of loyalty points at checkout in the hk build, through the AppHost
 * helpers account, toCheckout and burn. points() reads the points the basket has applied from the
 * same OrderRepository the app uses, so every change made on the screen is checked against the
 * stored basket. The order is fixed: points are applied and removed, applied again and then reset
 * by leaving checkout, and then a second checkout spends all of them.
 */
package com.ralvilix.mns.hk

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.robolectric.RobolectricTestRunner

/** Points at checkout: apply, remove, leave (points reset), then an order paid wholly by points, whose confirmation shows the cashback earned (hk build, from the start). */
@RunWith(RobolectricTestRunner::class)
class LoyaltyCheckoutTest : KoinComponent {
    private fun orders() = getKoin().get<OrderRepository>()
    private fun points() = orders().points()

    @Test
    fun pointsPayAWholeOrderAndLeavingCheckoutResetsThem() {
        AppHost().use { host ->
            host.account("sam.tester@example.com", "Cashback 120 points")
            // Seven loaves at AED 14.50 make AED 101.50.
            runBlocking { orders().addToBasket(mapProduct("P100"), 7, "") }
            host.toCheckout()
            // 20 of the 120 points leave 100 and take AED 20 off the total.
            host.burn("20"); host.expect("My cashback: 100"); host.expect("- AED 20")
            assertEquals(20L, points())
            // The header's second end icon removes the applied points.
            host.activity.findViewById<View>(R.id.ivLoyaltyHeader).findViewById<View>(R.id.endIcon2).performClick(); host.idle(1000)
            assertEquals(0L, points())
            host.burn("20"); assertEquals(20L, points())
            // Leaving checkout through the exit question resets the applied points to zero.
            host.back(); host.tap(host.activity.getString(R.string.confirm_exit_action)); host.idle(1500); host.expect("Sourdough Loaf 800g")
            assertEquals(0L, points())
            host.toCheckout()
            host.tap("fulfillmentInfo"); host.expect("Villa 12, Street 4"); host.tap("tvAddress")
            host.expect(host.activity.getString(R.string.secure_checkout)); host.tap("deliverySlotInfo")
            val days = host.activity.findViewById<TabLayout>(R.id.tlTimeSlots)
            (0 until days.tabCount).first { days.getTabAt(it)!!.select(); host.idle(300); host.hasId("tvTimeAvailable") }
            host.tap("tvTimeAvailable"); host.expect(host.activity.getString(R.string.secure_checkout))
            // All 120 points bring the total to AED 0.00, and no payment row is chosen before the
            // order is placed.
            host.burn("120"); host.expect("AED 0.00")
            host.tap("btnCheckout")
            host.expect(host.activity.getString(R.string.order_confirmed)); host.expect("5 points")
        }
    }
}
