package com.ralvilix.mns.account

import android.text.format.DateFormat
import android.webkit.WebView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Order detail and re-order from the app's start, signed in, against the backend stand-in (its user with two orders). */
@RunWith(RobolectricTestRunner::class)
class AccountRecordsTest : KoinComponent {

    @Test fun orderDetailShowsTheOrderItsStoreOnTheMapAndTheInvoice() = AppHost().use { host ->
        host.signedIn("robin.records@example.com").tap("Order history")
        host.expect("Order no.")
        host.tap("orderNo") // the newest: click and collect at Dubai Mall, cash, with an invoice
        listOf("Processing", DateFormat.format("dd MMM yyyy", Date()).toString(), "Sourdough Loaf 800g", "Greek Yoghurt 500g", "Subtotal", "Cash on delivery", "Click and collect", "Dubai Mall")
            .forEach(host::expect)
        assertFalse(host.hasId("slotDetailsView"))
        host.tap("openMap")
        val map = host.activity.findViewById<MapView>(R.id.mapView).map
        assertEquals(LatLng(25.1972, 55.2796), map.markers.single().position)
        host.back()
        host.tap("tbTitle")
        val web = host.activity.findViewById<WebView>(R.id.webView)
        assertEquals(host.backend.url() + "viewerng/viewer?embedded=true&url=${host.backend.url()}invoices/robin-1.pdf",
            shadowOf(web).lastLoadedUrl)
        host.back(); host.back()
        host.tap("Order no. AE100023") // the delivered order: slot and card
        listOf("08 Jun 2024", "Home delivery", "Office 7, Corniche Plaza", "Monday 10, June, 09:00 - 12:00", "Robin Records", "4242").forEach(host::expect)
    }

    @Test fun reorderOneLineThenAllListsWhatCouldNotBeAdded() = AppHost().use { host ->
        host.signedIn("robin.records@example.com").tap("Order history")
        host.expect("Order no."); host.tap("orderNo")
        host.expect("Greek Yoghurt 500g")
        host.tap("Reorder") // the first line: 2 loaves, in stock
        host.idle(2500)
        assertTrue(host.has("Reorder all"))
        host.tap("Reorder all") // 5 yoghurts with 3 in stock add 3; the eggs are out of stock
        host.expect("Review Items")
        host.expect("Free Range Eggs x12")
        host.tap("bContinueToBasket")
        host.expect("Sourdough Loaf 800g")
        val basket = runBlocking { (get<OrderRepository>().getBasket("") as Result.Success<Order>).data.productList }
        assertEquals(mapOf("Sourdough Loaf 800g" to 4, "Greek Yoghurt 500g" to 3), basket.associate { it.productName to it.quantitySelected })
    }

    @Test fun aLineThatCannotBeAddedInFullIsListedForReview() = AppHost().use { host ->
        host.signedIn("robin.records@example.com").tap("Order history")
        host.expect("Order no."); host.tap("Order no. AE100023")
        host.expect("Greek Yoghurt 500g")
        host.tap("Reorder") // 5 yoghurts, 3 in stock
        host.expect("Review Items")
        host.expect("Greek Yoghurt 500g")
    }

}

/** Starts the app and signs [email] in from the Account tab; My Account shows. */
internal fun AppHost.signedIn(email: String) = apply {
    accountTab() // after the feed, whose guest profile request is refused (see AccountJobsTest)
    type("tetEmail", email); type("tetPassword", "Passw0rd!"); tap("btnSignIn")
    expect("Order history")
}

/** Whether text [a] shows above text [b]. */
internal fun AppHost.above(a: String, b: String) = screen().let { it.indexOf(a) in 0 until it.indexOf(b) }
