package com.ralvilix.mns.start

import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URL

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

    /** The stand-in serves maintenance off, so the configuration here comes from a server in front of it. */
    @Test
    fun maintenanceOnShowsTheMaintenancePage() {
        AppHost().use { host ->
            val config = URL(host.backend.url() + "prod/shop/android/3.2/config.json").readText()
                .replace("\"enable_maintenance\":false", "\"enable_maintenance\":true")
            val front = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { ex ->
                    val body = config.toByteArray()
                    ex.responseHeaders.set("Content-Type", "application/json")
                    ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
                }
                start()
            }
            try {
                System.setProperty("backend.url", "http://127.0.0.1:${front.address.port}/")
                host.launch().idle(3000)
                val web = host.activity.findViewById<WebView>(com.ralvilix.digital.mns.R.id.webView)
                assertEquals(Regex("\"maintenanceURL\":\"([^\"]*)\"").find(config)!!.groupValues[1], shadowOf(web).lastLoadedUrl)
            } finally {
                front.stop(0)
            }
        }
    }
}
