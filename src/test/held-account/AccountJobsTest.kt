package com.ralvilix.mns.account

import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account jobs from the app's start: the Account tab, signed in or not, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private fun AppHost.signIn(email: String, password: String) {
        type("tetEmail", email)
        type("tetPassword", password)
        tap("btnSignIn")
    }

    private fun accountTab(host: AppHost) = host.launch().apply { expect("Home"); tap("nav_account"); expect("Forgot your password?"); idle(1500) }

    /** Sign in (a wrong password first), then My Account's screens: cards, orders, addresses, personal details. */
    @Test fun signInThenMyAccountScreens() = AppHost().use { host ->
        accountTab(host).signIn("sam.tester@example.com", "wrong")
        host.expect("Invalid e-mail or password")
        host.tap("bAction")
        host.signIn("sam.tester@example.com", "Passw0rd!")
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
        host.back()
        host.tap("Address book")
        host.expect("Villa 12, Street 4")
    }

    @Test fun registerCreatesTheProfileAndSignsIn() = AppHost().use { host ->
        accountTab(host).tap("Register")
        host.type("tieFirstName", "Nia")
        host.type("tieLastName", "Newcomer")
        host.type("tieEmail", "nia.newcomer@example.com")
        host.type("tieMobileNumber", "501112222")
        host.type("tetNewPassword", "Secret123")
        host.tap("btnSignUp")
        host.expect("Nia Newcomer")
    }

    @Test fun forgotPasswordSendsALinkWhoseTokenResetsThePassword() = AppHost().use { host ->
        accountTab(host).type("tetEmail", "sam.tester@example.com")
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
