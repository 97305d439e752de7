/*
 * A single Robolectric test in which a card holder still to finish the rewards registration buys
 * seven loaves, AED 101.50 at 14.50 each. It gives a new delivery address through the form, takes
 * the first bookable slot and pays cash on delivery. The confirmation must show both the
 * registration prompt and the cashback the order earned.
 */
package com.ralvilix.mns.hk

import com.google.android.material.tabs.TabLayout
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.robolectric.RobolectricTestRunner

/** The order confirmation of a card holder still to complete the rewards registration shows the cashback the order earned (hk build, from the start). */
@RunWith(RobolectricTestRunner::class)
class LoyaltyConfirmationTest : KoinComponent {
    @Test
    fun theConfirmationShowsTheCashbackEarnedToAMemberStillToCompleteTheRegistration() {
        AppHost().use { host ->
            host.account("kim.card@example.com", "61234567")
            runBlocking { getKoin().get<OrderRepository>().addToBasket(mapProduct("P100"), 7, "") }
            host.toCheckout()
            // The address form is filled right after this tap, with no addNewAddress step, because
            // this customer's delivery choice goes straight to the form.
            host.tap("fulfillmentInfo")
            host.tap("tieCity"); host.tap("Dubai"); host.tap("tieArea"); host.tap("Downtown")
            host.type("tieField1", "Flat 8 Tower 2"); host.type("tieField2", "Boulevard")
            host.type("tieFirstName", "Kim"); host.type("tieLastName", "Carder"); host.type("tieMobileNumber", "61234567")
            host.tap("bSaveAddress")
            host.expect(host.activity.getString(R.string.secure_checkout)); host.tap("deliverySlotInfo")
            val days = host.activity.findViewById<TabLayout>(R.id.tlTimeSlots)
            (0 until days.tabCount).first { days.getTabAt(it)!!.select(); host.idle(300); host.hasId("tvTimeAvailable") }
            host.tap("tvTimeAvailable"); host.expect(host.activity.getString(R.string.secure_checkout))
            host.tap("payInfo"); host.tap(host.activity.getString(R.string.pay_cod)); host.tap("btnSaveContinue")
            host.expect(host.activity.getString(R.string.secure_checkout))
            host.tap("btnCheckout")
            // The prompt to complete the registration still shows on the confirmation for this
            // card holder.
            host.expect(host.activity.getString(R.string.order_confirmed)); host.expect(host.activity.getString(R.string.loyalty_complete_registration))
            host.expect("5 points cash back")  // 5% of AED 101.50
        }
    }
}
