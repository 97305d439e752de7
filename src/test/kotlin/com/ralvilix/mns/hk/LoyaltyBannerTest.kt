/*
 * A single Robolectric test that signs three customers in and out in turn to see the rewards
 * banner on My Account and on the home feed, with a card holder, a member and a newcomer.
 */
package com.ralvilix.mns.hk

import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rewards banner on My Account and the home feed in its three states (hk build, from the start). */
@RunWith(RobolectricTestRunner::class)
class LoyaltyBannerTest {
    @Test
    fun bannerInItsThreeStates() {
        AppHost().use { host ->
            host.account("kim.card@example.com", "61234567"); host.barcode("barcode")
            host.homeEnd(); host.expect(host.activity.getString(R.string.loyalty_complete_registration))
            host.tap("nav_account"); host.signOut()
            host.signIn("sam.tester@example.com")
            // A full member: the banner shows the cashback balance and the number, and the barcode
            // for redeeming.
            host.expect("Cashback 120 points"); host.expect("971501234567"); host.barcode("barcode_redeem")
            host.signOut()
            host.signIn("alex.new@example.com"); host.expect("Join rewards")
            host.homeEnd(); host.tap("btnRegister"); host.expect("Newman")
            // Back from the registration form returns to the home feed.
            host.back(); assertTrue(host.hasId("slotGenerator"))
        }
    }
}
