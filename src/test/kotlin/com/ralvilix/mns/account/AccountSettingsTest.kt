/*
 * Runs signed-in account flows, social sign-in and form checks end to end through an AppHost. Each
 * test taps views by ID or text, types into fields and waits for text to appear. `signedIn` and
 * `signOut` chain those steps for tests that need a signed-in user, or need to return to the
 * sign-in form. The social-login tests replace static fields on LoginManager and GoogleSignIn and
 * restore them in `finally`, so later tests see the previous values.
 */
package com.ralvilix.mns.account

import android.widget.CheckBox
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signed-in account jobs (sign out, password, preferences), social sign-in and the form rules, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    /**
     * Signs in with signIn's default credentials and waits until the profile name shows.
     */
    private fun AppHost.signedIn() = apply { accountTab().signIn(); expect("Sam Tester") }

    /**
     * Sign-out is confirmed through a dialog. The step ends only once the sign-in form's
     * forgot-password text is back.
     */
    private fun AppHost.signOut() {
        tap("ivSignOut")
        expect("Are you sure you want to sign out?")
        tap("bAction")
        expect("Forgot your password?")
    }

    /** A failed sign-in first: its error's Dismiss must not answer the sign-out question. */
    @Test fun signOutAsksThenReturnsToTheSignInTabAsAGuest() = AppHost().use { host ->
        host.accountTab().signIn(password = "Wrong1234")
        // The wrong password leaves an error dialog on screen, and bAction dismisses it before the
        // real sign-in.
        host.expect("Invalid e-mail or password")
        host.tap("bAction")
        host.signIn()
        host.expect("Sam Tester")
        host.signOut()
        // A guest has no sign-out icon.
        assertFalse(host.hasId("ivSignOut"))
        // Leaving the tab and coming back must still show the sign-in form, so the guest state
        // persists.
        host.tap("nav_home")
        host.tap("nav_account")
        host.expect("Forgot your password?")
    }

    /** The new password must differ from the old one; once changed, it signs in. */
    @Test fun changedPasswordSignsIn() = AppHost().use { host ->
        host.signedIn().tap("Change password")
        host.type("tetOldPassword", "Passw0rd!")
        // Setting the new password equal to the old one triggers the "must differ" check.
        host.type("tetNewPassword", "Passw0rd!")
        host.tap("bUpdatePassword")
        host.expect("The new password must differ from the current one")
        host.type("tetNewPassword", "Newpass123")
        host.tap("bUpdatePassword")
        host.expect("Password changed")
        // Dismisses the success dialog so the sign-out icon can be reached.
        host.tap("bAction")
        // Signing out and back in with the new password proves the change was stored, not just
        // accepted.
        host.signOut()
        host.signIn(password = "Newpass123")
        host.expect("Sam Tester")
    }

    @Test fun preferencesAreSavedAndShownAgain() = AppHost().use { host ->
        host.signedIn().tap("Preferences")
        // Toggles the SMS checkbox once. The final assertion expects it checked, so it starts
        // unchecked.
        host.tap("cbSmsPreference")
        host.tap("bSaveChanges")
        host.expect("Your preferences have been saved")
        host.tap("bAction")
        host.expect("Sam Tester")
        host.tap("Preferences")
        // Reopening the screen shows the saved value, not the toggled view's state.
        assertTrue(host.activity.findViewById<CheckBox>(R.id.cbSmsPreference).isChecked)
    }

    @Test fun eMailAndPasswordAreChecked() = AppHost().use { host ->
        host.accountTab().signIn(email = "sam.tester")
        // An address with no domain is rejected before any request is sent.
        host.expect("Please enter a valid e-mail address")
        host.tap("Register")
        host.type("tieFirstName", "Nia")
        host.type("tieLastName", "Newcomer")
        host.type("tieEmail", "nia.newcomer@example.com")
        host.type("tieMobileNumber", "501112222")
        // A five-character password fails the registration password requirements.
        host.type("tetNewPassword", "short")
        host.tap("btnSignUp")
        host.expect("The password does not meet the requirements")
    }

    @Test fun knownSocialUserIsSignedIn() = AppHost().use { host ->
        LoginManager.standInToken = AccessToken("fb-token-2", "fb-sam-1")
        // The `finally` block puts back the default token, so other tests keep getting the unknown
        // Facebook user.
        try {
            host.accountTab().tap("loginFB")
            host.expect("Sam Tester")
        } finally { LoginManager.standInToken = AccessToken("fb-token-1", "fb-user-1") }
    }

    /** The Facebook profile request fails (no profile object): the sign-in stays, and the app runs on. */
    @Test fun aFailedFacebookProfileRequestKeepsTheSignIn() = AppHost().use { host ->
        val profile = LoginManager.standInProfile
        // With no profile object, the profile request fails.
        LoginManager.standInProfile = null
        try {
            host.accountTab().tap("loginFB")
            // The app stays on the sign-in form instead of crashing.
            host.expect("Forgot your password?")
        } finally { LoginManager.standInProfile = profile }
    }

    /** Google's account picker answers the app's activity result; the account's id is linked to Sam. */
    @Test fun knownGoogleUserIsSignedIn() = AppHost().use { host ->
        val unknown = GoogleSignIn.standInAccount
        // This account's ID, google-sam-1, is linked to Sam on the backend.
        GoogleSignIn.standInAccount = GoogleSignInAccount("google-sam-1", "sam.tester@example.com", "Sam", "Tester")
        try {
            host.accountTab().tap("loginG")
            host.expect("Sam Tester")
        } finally { GoogleSignIn.standInAccount = unknown }
    }

    /** An unknown one completes SocialFormDialog, prefilled from the service, and is registered. */
    @Test fun unknownSocialUserFillsTheFormAndIsRegistered() = AppHost().use { host ->
        host.accountTab().tap("loginFB")
        // The form arrives prefilled with the service's e-mail, so only the mobile number has to
        // be typed.
        host.expect("fb.user@example.com")
        host.type("tieMobileNumber", "501113333")
        host.tap("btnConfirmDetails")
        host.expect("Faye Book")
    }
}
