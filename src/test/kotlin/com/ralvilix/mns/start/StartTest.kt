/*
 * Drives the app's start through AppHost, one host per test, closed by use when the test ends.
 * Each test launches, with or without a link, then waits for a text with expect or for a fixed
 * time with idle, and checks views by id, by text or through Robolectric shadows. Tests that
 * change what the backend serves do it before launch, either by editing a copy of the data file
 * named in backend.data or by putting a server of their own in front of the backend through
 * backend.url.
 */
package com.ralvilix.mns.start

import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.ralvilix.digital.mns.R
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.digital.mns.LoginTabViewFragment
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun theStartReachesTheMainScreenWithItsFiveTabs() {
        AppHost().use { host ->
            host.launch().expect("Home")
            // The bottom bar plus its five tabs; each id is also the assertion message, so a
            // failure names the view that is missing.
            listOf("bottom_navigation", "nav_home", "nav_shop", "nav_bag", "nav_wishlist", "nav_account")
                .forEach { assertTrue(it, host.hasId(it)) }
        }
    }

    @Test
    fun maintenanceOnShowsTheMaintenancePage() {
        AppHost().use { host ->
            host.backend.setGate(true, false)
            // No text is awaited here: the test waits a fixed 3000 ms and then reads the page
            // view's last loaded URL through its shadow.
            host.launch().idle(3000)
            val web = host.activity.findViewById<WebView>(R.id.webView)
            // The expected URL is the backend's url() with "maintenance" appended, so url() ends
            // in a slash.
            assertEquals(host.backend.url() + "maintenance", shadowOf(web).lastLoadedUrl)
        }
    }

    /** The data file's configuration flags reach the app: a forced update stops it at the update screen. */
    @Test
    fun aDataFileAskingForAnUpdateShowsTheUpdateScreen() {
        // Copies the data file with configuration.enable_force_update set to true and leaves every
        // other field as it was.
        val data = File.createTempFile("force-update", ".json").apply {
            // The temp file is removed only when the JVM exits, not when the test ends.
            deleteOnExit()
            writeText(JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject
                .apply { getAsJsonObject("configuration").addProperty("enable_force_update", true) }.toString())
        }
        // Set before the host is built and cleared in finally, so later tests in the same JVM do
        // not get the edited data.
        System.setProperty("backend.data", data.path)
        try {
            AppHost().use { host ->
                host.launch().expect(host.activity.getString(R.string.force_update_title))
                assertTrue(host.hasId("forceUpdateButton"))
            }
        } finally {
            System.clearProperty("backend.data")
        }
    }

    /** The configuration comes from the stand-in; the guest token from a server in front of it that fails. */
    @Test
    fun aFailedGuestSessionShowsItsError() {
        AppHost().use { host ->
            val config = URL(host.backend.url() + "prod/shop/android/3.2/config.json").readBytes()
            // Port 0 asks the system for a free port, which is read back from front.address.port.
            val front = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { ex ->
                    val ok = ex.requestURI.path.endsWith("config.json")
                    // Every path ending in config.json gets 200 with the exact length; any other
                    // path gets 500, and a length of -1 means no body is sent.
                    ex.sendResponseHeaders(if (ok) 200 else 500, if (ok) config.size.toLong() else -1)
                    // Closing the response body ends the exchange, so it is closed on the 500 path
                    // too, even though nothing is written.
                    ex.responseBody.use { if (ok) it.write(config) }
                }
                start()
            }
            try {
                // From here on the app's calls go to the front server, so every call except the
                // configuration fails with 500.
                System.setProperty("backend.url", "http://127.0.0.1:${front.address.port}/")
                host.launch().expect("HTTP 500")
            } finally {
                // stop(0) shuts the server down without waiting for open exchanges.
                front.stop(0)
            }
        }
    }

    @Test
    fun aSharedProductLinkOpensItsPage() {
        AppHost().use { host ->  // the form the product page's share button writes
            host.launch("https://share.store.example/product-details?id=P101").expect("All-butter croissants")
            assertTrue(host.hasId("nav_host_pdp_fragment") && host.has("Butter Croissants x4"))
        }
    }

    @Test
    fun aRegisterLinkOpensTheRegisterTab() {
        AppHost().use { host ->
            host.launch("https://www.shop.example/register").idle(2000)
            val tabs = host.activity.findViewById<TabbedFragmentView>(R.id.tabbedFragmentView)
            assertEquals(LoginTabViewFragment.TAB_SIGN_UP, tabs.currentTabPosition)
        }
    }

    @Test
    fun theWishlistCountShowsOnTheWishlistTabAndTabTapsAreLogged() {
        AppHost().use { host ->
            host.launch("https://www.shop.example/product-details?id=P101").expect("All-butter croissants")
            // Hearting the product shown on the product page; the 2000 ms wait gives the badge
            // time to update.
            host.tap("cbWishlistBtn")
            host.idle(2000)
            val tabs = host.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
            assertEquals(1, tabs.getBadge(R.id.nav_wishlist)?.number)
            host.tap("nav_shop")
            // Robolectric's ShadowLog keeps log lines by tag, so the tab tap's analytics event is
            // found by its tag and a MAIN_NAV_NAME=Shop fragment in its message.
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("MAIN_NAV_NAME=Shop") })
        }
    }
}
