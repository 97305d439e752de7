package com.ralvilix.mns.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotsGenerator
import com.ralvilix.mns.start.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home tab's jobs, each from the app's start against the backend stand-in (flavour ae). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeJobsTest : KoinComponent {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost().launch()
        // In the ae flavour the area selector opens by itself while no area is chosen.
        host.expect("Downtown")
        host.tap("Dubai Marina")
        scrollTo(1)
        host.expect("Shop by aisle")
    }

    @After
    fun stop() = host.close()

    private fun scrollTo(position: Int) {
        host.activity.findViewById<SlotsGenerator>(R.id.slotGenerator).scrollToPosition(position)
        host.idle(500)
    }

    @Test
    fun theChosenAreaIsStoredAndShownInTheHeader() {
        host.expect("Delivering to Dubai Marina")
        val cache = get<DataCaching>()
        assertEquals("Dubai Marina", cache.preferredArea)
        assertEquals("S2", cache.storeId)
    }

    @Test
    fun theFeedShowsTheSlotsOfTheStandIn() {
        for ((position, text) in listOf(2 to "Special offers", 3 to "Popular categories", 4 to "Free Click & Collect",
                5 to "10% off with WELCOME10", 6 to "10% off Copper Kettle", 7 to "help@shop.example")) {
            scrollTo(position)
            host.expect(text)
        }
    }

    @Test
    fun aListingAssetOpensThatListing() {
        host.tap("Drinks")
        host.expect("Orange Juice 1L")
    }

    @Test
    fun anExternalBannerIsResolvedByTheStandInAndOpensInTheBrowser() {
        scrollTo(0)
        val pager = host.activity.findViewById<ViewPager2>(R.id.viewPager)
        pager.setCurrentItem(2, false)
        host.idle(500)
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        host.idle(1500)
        assertTrue(host.screen(), host.hasId("webView"))
    }

    @Test
    fun seeAllOpensTheShopTab() {
        scrollTo(3)
        host.tap("tvSeeAll")
        assertEquals(R.id.nav_shop, host.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun aProductTabLoadsItsProductsAndAProductOpensItsPage() {
        scrollTo(2)
        host.expect("Shortbread Fingers 150g")
        host.tap("Tea & Coffee")
        host.expect("English Breakfast Tea x80")
        host.tap("English Breakfast Tea x80")
        host.idle(1000)
        assertTrue(host.hasId("productHeaderView"))
    }

    @Test
    fun theFooterDialsAndMails() {
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@shop.example"))
        shadowOf(host.activity.packageManager).addResolveInfoForIntent(mail,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
        scrollTo(7)
        host.tap("contactPhone")
        assertEquals("tel:+971 4 000 0000", shadowOf(host.activity).nextStartedActivity.dataString)
        host.tap("contactEmail")
        assertEquals(mail.toUri(0), shadowOf(host.activity).nextStartedActivity.toUri(0))
    }
}
