/*
 * Robolectric tests that drive a signed-in customer's saved cards through AppHost, with
 * BrowserWebView as the WebView shadow so that a form the app posts is captured instead of loaded.
 * addCard fills the card form and waits for that post. It replays the post to the gateway over
 * HTTP and hands the redirect target to the page's client as if the page had started loading. The
 * gateway's answer follows the backend stub's paid flag, which aPaidAnswerSavesTheCard sets and
 * resets in finally so that later tests get the unpaid answer again.
 */
package com.ralvilix.mns.account

import android.webkit.WebView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.checkout.BrowserWebView
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar

/** Saved cards from the app's start, signed in: the list, remove, and a new card through the gateway page stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BrowserWebView::class])
class SavedCardsTest {

    @Test fun theListRemovesACardAndThenShowsTheEmptyView() = AppHost().use { host ->
        host.signedIn("robin.records@example.com").tap("Saved cards")
        host.expect("4242")
        host.tap("Remove")
        host.expect("You have no saved cards")
        // The row of the removed card must be gone, not only hidden behind the empty view's text.
        assertFalse(host.has("4242"))
    }

    /** Fills the card form; the test then plays the browser: posts the app's form to the gateway and reports where it lands. */
    private fun AppHost.addCard() {
        signedIn("robin.records@example.com").tap("Saved cards")
        expect("4242"); tap("addNewCard")
        type("tetCardNumber", "4111111111111111")
        tap("tieMonth"); tap("January")
        // Next calendar year, so the expiry lies in the future whatever year the test runs in.
        tap("tieYear"); tap((Calendar.getInstance().get(Calendar.YEAR) + 1).toString())
        type("tetCVV", "123")
        // The captured post is a companion field shared by every test, so a form left from an
        // earlier test must not be taken for this one.
        BrowserWebView.posted = null
        tap("btnSaveContinue")
        // Up to 50 polls of 200 ms each, about 10 seconds in all.
        repeat(50) { if (BrowserWebView.posted == null) idle(200) } // the signed form comes from the backend first
        val (url, form) = BrowserWebView.posted ?: throw AssertionError("no form posted to the gateway\n" + screen())
        val landing = (URL(url).openConnection() as HttpURLConnection).run {
            // Redirects are not followed, so that the Location header yields the landing URL
            // itself.
            requestMethod = "POST"; doOutput = true; instanceFollowRedirects = false
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.write(form)
            getHeaderField("Location")
        }
        val web = activity.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.onPageStarted(web, landing, null)
        idle(500)
    }

    @Test fun theGatewayAnswersUnpaidAndTheCardIsNotSaved() = AppHost().use { host ->
        host.addCard()
        host.expect("Your card could not be saved")
    }

    @Test fun aPaidAnswerSavesTheCard() = AppHost().use { host ->
        BackendServer.setGatewayPaid(true)
        try {
            host.addCard()
            host.expect("Your card has been saved")
            host.tap("OK")
            // The new card is listed by its last four digits, 1111 of 4111111111111111.
            host.expect("1111")
        } finally {
            BackendServer.setGatewayPaid(false)
        }
    }
}
