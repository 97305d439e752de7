/*
 * Exercises the home tab of the ae flavour end to end through AppHost. Each test starts from a
 * launch in which the area sheet is answered with Dubai Marina and the feed is scrolled until its
 * aisle slot shows. Slots are reached by their position in the SlotsGenerator feed, so the order
 * in which the backend serves slots matters to these tests. Two tests bind the feed or a tab view
 * again by hand, using slots fetched from HomeRepository, to reach states the launch itself does
 * not produce.
 */
package com.ralvilix.mns.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.ProductTabbedView
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotsGenerator
import com.ralvilix.mns.start.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    /**
     * Set fresh by start before each test and closed by stop, which stops the backend, clears
     * backend.url and restores the thread's exception handler.
     */
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost().launch()
        // In the ae flavour the area selector opens by itself while no area is chosen.
        host.expect("Downtown")
        // Picking the area stores it, together with a store id, in DataCaching; the first test
        // reads both back.
        host.tap("Dubai Marina")
        scrollTo(1)
        host.expect("Shop by aisle")
    }

    @After
    fun stop() = host.close()

    /**
     * scrollToPosition only asks for a layout; the idle lets the main looper bind that slot so
     * text checks can find its views.
     */
    private fun scrollTo(position: Int) {
        host.activity.findViewById<SlotsGenerator>(R.id.slotGenerator).scrollToPosition(position)
        host.idle(500)
    }

    @Test
    fun theChosenAreaIsStoredAndShownInTheHeader() {
        host.expect("Delivering to Dubai Marina")
        val cache = get<DataCaching>()
        assertEquals("Dubai Marina", cache.preferredArea)
        // The chosen area also fixes the store id kept in DataCaching; S2 is what the backend
        // pairs with Dubai Marina.
        assertEquals("S2", cache.storeId)
    }

    @Test
    fun theFeedShowsTheSlotsOfTheStandIn() {
        // Each position is paired with text that only that slot shows, so a reordered or missing
        // slot fails at its own step.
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
        // Jumps to page 2 without animation. ViewPager2's first child is its inner RecyclerView,
        // whose holder for position 2 is then clicked.
        pager.setCurrentItem(2, false)
        host.idle(500)
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        host.idle(1500)
        // The screen dump is the failure message, so a missing webView shows what opened instead.
        assertTrue(host.screen(), host.hasId("webView"))
    }

    /** The slots the stand-in serves, the rewards ones included (the feed shows those to signed-in customers only). */
    private fun slots() = runBlocking { (get<HomeRepository>().getHomePageSlots() as Result.Success).data }

    /** The feed bound again as a customer's rewards state changes: no member yet, signed out, a card still to register. */
    @Test
    fun theRewardsSlotFollowsTheCustomersRewardsState() {
        val feed = host.activity.findViewById<SlotsGenerator>(R.id.slotGenerator)
        val slots = slots()
        // Rebinds the same slots with a given guest flag and loyalty value; the argument after
        // loyalty is true exactly when loyalty is null. The idle and the scroll to 7 bring the
        // rewards slot back into view before each check.
        fun bind(guest: Boolean, loyalty: Loyalty?) {
            feed.bindSlots(slots, { _, _ -> }, {}, guest, null, null, loyalty, loyalty == null, {}, {})
            host.idle(500)
            scrollTo(7)
        }
        bind(false, null)
        assertTrue(host.screen(), host.hasId("btnRegister"))
        bind(true, null)
        assertFalse(host.hasId("btnRegister"))
        // This Loyalty value must turn the slot's register button into btnCompleteRegistration.
        bind(false, Loyalty(40, 0, 40, "", "LY1002", "85261234567", false))
        assertTrue(host.screen(), host.hasId("btnCompleteRegistration"))
        assertFalse(host.hasId("btnRegister"))
    }

    /** The offers' tabs bound again with a slot of three tabs: the third tab loads its own listing. */
    @Test
    fun productTabsBoundAgainWithAThirdTabLoadItsListing() {
        scrollTo(2)
        host.expect("Shortbread Fingers 150g")
        val slots = slots()
        // The featured promotions slot gets Bakery from the categories slot appended to its
        // assets, so a bind adds a tab for it.
        val offers = slots.first { it.slotType == SlotType.FEATURED_PROMOTIONS }
        val bakery = slots.first { it.slotType == SlotType.FEATURED_CATEGORIES }.assetList.first { it.title == "Bakery" }
        val tabLayout = host.activity.findViewById<TabLayout>(R.id.tlAssetTitle)
        // The tab view is found by walking up from the TabLayout through its parents to the first
        // ProductTabbedView.
        val tabs = generateSequence(tabLayout.parent) { it.parent }.filterIsInstance<ProductTabbedView>().first()
        tabs.bindData(offers.copy(assetList = offers.assetList + bakery), { _, _ -> }, null)
        host.idle()
        // getTabAt(2) is the appended Bakery tab; clicking it must load Bakery's own listing.
        tabLayout.getTabAt(2)!!.view.performClick()
        host.idle()
        host.expect("Sourdough Loaf 800g")
    }

    @Test
    fun seeAllOpensTheShopTab() {
        scrollTo(3)
        host.tap("tvSeeAll")
        // The tap must leave the shop tab selected in the bottom navigation, which is checked by
        // item id.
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
        // Lets the mailto intent resolve to an activity in Robolectric's package manager before
        // the footer is tapped.
        shadowOf(host.activity.packageManager).addResolveInfoForIntent(mail,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
        scrollTo(7)
        host.tap("contactPhone")
        assertEquals("tel:+971 4 000 0000", shadowOf(host.activity).nextStartedActivity.dataString)
        host.tap("contactEmail")
        // Compared as URI strings, so the action, data and extras must all match.
        assertEquals(mail.toUri(0), shadowOf(host.activity).nextStartedActivity.toUri(0))
    }
}
