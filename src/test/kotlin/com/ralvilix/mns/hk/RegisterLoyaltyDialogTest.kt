/*
 * Checks that signing up in the hk build offers rewards registration straight after. The account
 * tab's Register form is filled and submitted, the loyalty_register view must appear, and
 * cancelling it must land on My Account's personal details.
 */
package com.ralvilix.mns.hk

import com.ralvilix.digital.mns.R
import com.ralvilix.mns.account.accountTab
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterLoyaltyDialogTest {
    /** Registering in hk (a +852 number through the phone selector) offers the rewards registration; closing it opens My Account. */
    @Test fun registeringOffersTheRewardsThenMyAccount() = AppHost().use { host ->
        host.accountTab().tap("Register")
        host.type("tieFirstName", "Nia"); host.type("tieLastName", "Newcomer")
        host.type("tieEmail", "nia.newcomer@example.com"); host.type("tieMobileNumber", "61112222")
        host.type("tetNewPassword", "Secret123")
        host.tap("btnSignUp")
        // A fixed three-second wait, since sign-up's network calls run on real threads while the
        // main looper is only stepped.
        host.idle(3000)
        assertTrue(host.screen(), host.hasId("loyalty_register"))
        host.tap("cancel_action")
        host.expect(host.activity.getString(R.string.personal_details))
    }
}
