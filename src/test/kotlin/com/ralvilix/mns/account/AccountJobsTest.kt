package com.ralvilix.mns.account

import com.ralvilix.mns.start.AppHost
import com.ralvilix.mns.start.firstStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Account tab once the home screen has loaded: the home feed asks a guest's profile too, and the
 * app shows an answer's error on whichever screen is current, so a tap that beats it gets that error.
 */
internal fun AppHost.accountTab() = firstStart().apply { expect("Shop by aisle"); idle(1500); tap("nav_account"); expect("Forgot your password?"); idle(1000) }

internal fun AppHost.signIn(email: String = "sam.tester@example.com", password: String = "Passw0rd!") {
    type("tetEmail", email)
    type("tetPassword", password)
    tap("btnSignIn")
}

/** The account jobs from the app's start: the Account tab, signed in or not, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /** Sign in (a wrong password first), then My Account's screens: cards, orders, personal details, addresses. */
    @Test fun signInThenMyAccountScreens() = AppHost().use { host ->
        host.accountTab().signIn(password = "wrong")
        host.expect("Invalid e-mail or password")
        host.tap("bAction")
        host.signIn()
        host.expect("Sam Tester")
        assertTrue(host.hasId("ivSignOut"))
        host.tap("Saved cards")
        host.expect("1111")
        host.back()
        host.tap("Order history")
        host.expect("You have no orders yet")
        host.back()
        host.tap("Personal details")
        host.type("tieFirstName", "Samuel")
        host.tap("bSaveChanges")
        host.expect("Your details have been saved")
        host.tap("bAction")
        host.expect("Samuel Tester")
        host.tap("Personal details")
        host.expect("Samuel")
        assertTrue(host.has("1990"))
        host.back()
        host.tap("Address book")
        host.expect("Villa 12, Street 4")
    }

    @Test fun registerCreatesTheProfileAndSignsIn() = AppHost().use { host ->
        host.accountTab().tap("Register")
        host.type("tieFirstName", "Nia")
        host.type("tieLastName", "Newcomer")
        host.type("tieEmail", "nia.newcomer@example.com")
        host.type("tieMobileNumber", "501112222")
        host.type("tetNewPassword", "Secret123")
        host.tap("btnSignUp")
        host.expect("Nia Newcomer")
    }

    /** The reset link's token sets a new password (that it works once is in core/data/profile/AccountRulesTest). */
    @Test fun forgotPasswordSendsALinkWhoseTokenResetsThePassword() = AppHost().use { host ->
        host.accountTab().type("tetEmail", "sam.tester@example.com")
        host.tap("btnForgotPassword")
        host.expect("Send reset link")
        host.tap("btnSendResetLink")
        host.expect("We have sent you a link to reset your password. Questions? Call 800 1234")
        host.launch(host.backend.lastResetLink())
        host.expect("Save password")
        host.type("tetNewPassword", "Fresh1234")
        host.type("tetConfirmPassword", "Fresh1234")
        host.tap("bSavePassword")
        host.expect("Your password has been reset")
    }
}
