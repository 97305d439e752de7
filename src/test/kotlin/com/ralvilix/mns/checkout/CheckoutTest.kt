package com.ralvilix.mns.checkout

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.mns.start.AppHost
import com.ralvilix.mns.start.firstStart
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import com.ralvilix.core.domain.order.model.Order
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import stub.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** Checkout from the bag's button, as a guest who signs in on the way, against the backend stand-in. */
/** The page view as a browser's: it keeps the form the app posts, which the test then sends to the gateway itself. */
@Implements(WebView::class)
class BrowserWebView : ShadowWebView() {
    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        posted = url to postData
    }

    companion object {
        var posted: Pair<String, ByteArray>? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BrowserWebView::class])
class CheckoutTest : KoinComponent {
    private fun orders() = getKoin().get<OrderRepository>()

    /** From the start (the delivery area picked) to the checkout's sign-in: a bag above the minimum, the checkout button. */
    private fun AppHost.toGuestSignIn() {
        BrowserWebView.posted = null
        firstStart()
        runBlocking { orders().addToBasket(mapProduct("P100"), 3, "") }
        tap("nav_bag"); expect("Sourdough Loaf 800g")
        tap("btnCheckout")
        assertTrue(activity is CheckoutActivity)
    }

    /** From the start to the checkout summary, signed in on the way. */
    private fun AppHost.toCheckout() {
        toGuestSignIn()
        type("tetEmail", "sam.tester@example.com"); type("tetPassword", "Passw0rd!")
        tap("btnSignIn")
        expect(activity.getString(R.string.secure_checkout)); expect("Sourdough Loaf 800g")
    }

    /** Home delivery to the saved address, the first bookable slot, and the given payment row. */
    private fun AppHost.fulfilmentSlotAndPayment(payment: String, cvv: String? = null) {
        tap("fulfillmentInfo"); expect("Villa 12, Street 4")
        tap("tvAddress")
        expect(activity.getString(R.string.secure_checkout)); expect("Villa 12")
        tap("deliverySlotInfo")
        // The first day with a bookable slot (past the cut-off and on closed days none is).
        val days = activity.findViewById<TabLayout>(R.id.tlTimeSlots)
        (0 until days.tabCount).first { days.getTabAt(it)!!.select(); idle(300); hasId("tvTimeAvailable") }
        tap("tvTimeAvailable")
        val row = activity.findViewById<View>(R.id.deliverySlotInfo).findViewById<TextView>(R.id.subtitle)
        assertTrue(row.text.toString(), Regex("\n(Morning|Afternoon|Evening)$").containsMatchIn(row.text))
        tap("payInfo"); tap(payment)
        cvv?.let { type("tetCVV", it) }
        tap("btnSaveContinue")
        expect(activity.getString(R.string.secure_checkout))
    }

    /** The sign-in's "Register" link opens the checkout's registration; a new customer goes on to the summary. */
    @Test
    fun aNewCustomerRegistersFromTheSignInAndReachesTheSummary() {
        AppHost().use { host ->
            host.toGuestSignIn()
            host.tap("tvRegister")
            host.type("tieFirstName", "Nia"); host.type("tieLastName", "Newcomer")
            host.type("tieEmail", "nia.newcomer@example.com"); host.type("tieMobileNumber", "501112222")
            host.type("tetNewPassword", "Secret123")
            host.tap("btnSignUp")
            host.expect(host.activity.getString(R.string.secure_checkout)); host.expect("Sourdough Loaf 800g")
        }
    }

    @Test
    fun cashOnDeliveryFromTheBagToTheConfirmation() {
        AppHost().use { host ->
            host.placeCashOrder()
            host.expect("sam.tester@example.com")
            assertTrue(runBlocking { (orders().getBasket("") as Result.Success<Order>).data.productList.isEmpty() })
        }
    }

    /** The next basket, with nowhere chosen yet, asks where the order goes; it does not show the last order's address. */
    @Test
    fun afterAnOrderTheNextCheckoutAsksWhereItGoes() {
        AppHost().use { host ->
            host.placeCashOrder()
            host.back()
            runBlocking { orders().addToBasket(mapProduct("P100"), 3, "") }
            host.tap("nav_bag"); host.expect("Sourdough Loaf 800g")
            host.tap("btnCheckout")
            host.expect(host.activity.getString(R.string.secure_checkout)); host.expect("Sourdough Loaf 800g")
            val row = host.activity.findViewById<View>(R.id.fulfillmentInfo).findViewById<TextView>(R.id.subtitle)
            assertEquals(host.activity.getString(R.string.co_shipping_subtitle), row.text.toString())
        }
    }

    /** The card's brand icon on the payment row: a tap on it leaves the summary as it was. */
    @Test
    fun aTapOnTheCardIconOfThePaymentRowKeepsTheSummary() {
        AppHost().use { host ->
            host.toCheckout()
            host.fulfilmentSlotAndPayment("Sam Tester", cvv = "123")
            val icon = host.activity.findViewById<View>(R.id.payInfo).findViewById<View>(R.id.endIcon1)
            assertTrue(icon.isShown)
            icon.performClick(); host.idle()
            host.expect(host.activity.getString(R.string.secure_checkout)); host.expect("expires 12/2030")
        }
    }

    /** From the start to the confirmation of an order paid in cash on delivery. */
    private fun AppHost.placeCashOrder() {
        toCheckout()
        fulfilmentSlotAndPayment(activity.getString(R.string.pay_cod))
        tap("btnCheckout")
        expect(activity.getString(R.string.order_confirmed))
    }

    /** A saved card with its CVV; the test then plays the browser: posts the app's form to the gateway page and reports where it lands. */
    private fun AppHost.payBySavedCard() {
        fulfilmentSlotAndPayment("Sam Tester", cvv = "123")
        tap("btnCheckout")
        expect(activity.getString(R.string.please_wait))
        val web = activity.findViewById<WebView>(R.id.webView)
        repeat(100) { if (BrowserWebView.posted == null) idle(200) }
        val (url, form) = BrowserWebView.posted ?: throw AssertionError("no form posted to the gateway")
        val landing = (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; instanceFollowRedirects = false
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.write(form)
            getHeaderField("Location")
        }
        shadowOf(web).webViewClient.onPageStarted(web, landing, null)
        idle(500)
    }

    @Test
    fun aCardTheGatewayRefusesShowsTheError() {
        AppHost().use { host ->
            host.toCheckout()
            host.payBySavedCard()
            host.expect(host.activity.getString(R.string.error_failed))
        }
    }

    @Test
    fun aCardTheGatewayAcceptsShowsTheConfirmation() {
        AppHost().use { host ->
            BackendServer.setGatewayPaid(true)
            try {
                host.toCheckout()
                host.payBySavedCard()
                host.expect(host.activity.getString(R.string.order_confirmed))
            } finally {
                BackendServer.setGatewayPaid(false)
            }
        }
    }

    @Test
    fun backAsksBeforeLeavingAndLeavesTheBagAsItWas() {
        AppHost().use { host ->
            host.toCheckout()
            host.back()
            host.expect(host.activity.getString(R.string.confirm_exit_title))
            host.tap(host.activity.getString(R.string.confirm_exit_action))
            host.expect("Sourdough Loaf 800g")
            assertEquals(3, runBlocking { (orders().getBasket("") as Result.Success<Order>).data.productList.single().quantitySelected })
        }
    }
}
