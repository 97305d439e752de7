package com.ralvilix.mns.start

import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvilix.digital.mns.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun theStartReachesTheMainScreenWithItsFiveTabs() {
        AppHost().use { host ->
            host.launch().expect("Home")
            listOf("bottom_navigation", "nav_home", "nav_shop", "nav_bag", "nav_wishlist", "nav_account")
                .forEach { assertTrue(it, host.hasId(it)) }
        }
    }

    @Test
    fun maintenanceOnShowsTheMaintenancePage() {
        AppHost().use { host ->
            host.backend.setGate(true, false)
            host.launch().idle(3000)
            val web = host.activity.findViewById<WebView>(R.id.webView)
            assertEquals(host.backend.url() + "maintenance", shadowOf(web).lastLoadedUrl)
        }
    }

    @Test
    fun aDeepLinkToAProductOpensItsPage() {
        AppHost().use { host ->
            host.launch("https://www.shop.example/product-details?id=P101").expect("All-butter croissants")
            assertTrue(host.hasId("nav_host_pdp_fragment") && host.has("Butter Croissants x4"))
        }
    }

    @Test
    fun theWishlistCountShowsOnTheWishlistTabAndTabTapsAreLogged() {
        AppHost().use { host ->
            host.launch("https://www.shop.example/product-details?id=P101").expect("All-butter croissants")
            host.tap("cbWishlistBtn")
            host.idle(2000)
            val tabs = host.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
            assertEquals(1, tabs.getBadge(R.id.nav_wishlist)?.number)
            host.tap("nav_shop")
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("MAIN_NAV_NAME=Shop") })
        }
    }
}
