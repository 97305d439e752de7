package com.ralvilix.mns.start

import android.webkit.WebView
import com.ralvilix.digital.mns.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
}
