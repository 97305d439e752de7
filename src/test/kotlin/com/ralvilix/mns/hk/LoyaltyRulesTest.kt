/*
 * Checks two rewards limits in one run from a fresh start. A redemption whose code is rejected
 * leaves the banner at 120 points, and at checkout a burn of 500 points is refused. The bag is
 * filled through the Koin OrderRepository rather than the UI, and the same repository is read back
 * afterwards to prove that no points were applied.
 */
package com.ralvilix.mns.hk

import android.widget.EditText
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

/** The rewards rules (hk build, from the start): a wrong code redeems nothing; points are never used above the balance. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyRulesTest : KoinComponent {
    @Test
    fun aWrongCodeRedeemsNothingAndCheckoutTakesNoMorePointsThanTheBalance() {
        AppHost().use { host ->
            host.account("sam.tester@example.com", "Cashback 120 points").tap("btnRedeem")
            host.type("tiePoints", "50"); host.type("tieStoreId", "S1"); host.tap("btnSendCode")
            host.type("tieOtp", "000000"); host.tap("btnRedeem")
            host.expect("The code is not correct"); host.tap("bAction")
            host.back(); host.expect("Cashback 120 points")
            val orders = getKoin().get<OrderRepository>()
            runBlocking { orders.addToBasket(mapProduct("P100"), 3, "") }
            host.toCheckout(); host.burn("500")
            host.expect("You cannot use more than your 120 points")
            // The burn field is rewritten to the balance, 120, instead of keeping the typed 500.
            assertEquals("120", host.activity.findViewById<EditText>(R.id.loyaltyBurnInputText).text.toString())
            // 0L even though the field now shows 120: the refused burn must not reach the basket.
            assertEquals(0L, orders.points())
        }
    }
}
