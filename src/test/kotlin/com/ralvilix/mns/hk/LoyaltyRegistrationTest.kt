/*
 * Drives the hk rewards registration through the whole app with AppHost: a new account's banner
 * leads to the profile form, then the step for the code sent to the mobile. A rejected code must
 * show its error once and be dismissed. Entering the code the backend last issued then ends on the
 * completion screen, with the cashback balance and a redeem barcode.
 */
package com.ralvilix.mns.hk

import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Registration from My Account's banner: the profile form, then the code sent to the mobile (hk build, from the start). */
@RunWith(RobolectricTestRunner::class)
class LoyaltyRegistrationTest {
    @Test
    fun registersInTwoStepsWithTheCodeSentToTheMobile() {
        AppHost().use { host ->
            host.account("alex.new@example.com", "Join rewards").tap("btnRegister")
            host.expect("Newman"); host.tap("btnNext")
            host.expect(host.activity.getString(R.string.loyalty_otp_hint))
            host.type("tieOtp", "000000"); host.tap("btnVerify")
            host.expect("The code is not correct")
            // shown counts matches in the whole screen dump, so the same message shown both in a
            // field and in a dialog would give 2 and fail.
            assertEquals(1, host.shown("The code is not correct"))
            host.tap("bAction")
            host.type("tieOtp", host.backend.lastOtp()); host.tap("btnVerify")
            host.expect(host.activity.getString(R.string.registartion_complete))
            host.expect("Cashback 50 points"); host.barcode("barcode_redeem")
        }
    }
}
