/*
 * TitledWebView replaces Robolectric's web view shadow so that getTitle returns a title the test
 * sets itself. The tests then start the app through AppHost and check the area picker, the in-app
 * browser's title bar and the profile's date picker. The last test only builds navigation
 * arguments and reads them back. The test class is a KoinComponent, so get() reads the same
 * DataCaching the app uses.
 */
package com.ralvilix.mns.wishstore

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.CustomDialogTwoButtonsArgs
import com.ralvilix.mns.start.AppHost
import com.ralvilix.mns.start.firstStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.net.URL

/** The page view as a browser's: it reports the title of the page it was last given. */
@Implements(WebView::class)
class TitledWebView : ShadowWebView() {
    /**
     * Every shadowed page view reports the same title, whatever page it loaded.
     */
    @Implementation
    override fun getTitle(): String? = pageTitle

    companion object {
        /**
         * Shared by all page views and all tests, and never reset; a test must set it before it
         * relies on the title.
         */
        var pageTitle: String? = null
    }
}

/** Delivery areas, the in-app browser and the shared dialogs, each from the app's start against the backend stand-in (flavour ae). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TitledWebView::class])
class StoresJobsTest : KoinComponent {

    @Test
    fun aCityFromTheListAndASearchPickTheAreaThatIsStored() = AppHost().use { host ->
        host.launch().expect("Downtown")
        // Opening the city field and picking a city limits the area list to that city.
        host.tap("tieCity"); host.tap("Abu Dhabi")
        host.expect("Corniche")
        assertFalse(host.has("Downtown"))
        // The fixed 800 ms wait lets the search filter the list before the check.
        host.type("tieAreaSearch", "reem"); host.idle(800)
        assertFalse(host.has("Corniche"))
        host.tap("Al Reem Island")
        host.expect("Delivering to Al Reem Island")
        // Picking an area stores both the store id that serves it, S3 here, and the area's name.
        assertEquals("S3" to "Al Reem Island", get<DataCaching>().let { it.storeId to it.preferredArea })
    }

    @Test
    fun aStaticLinkOpensInTheBrowserUnderThePagesTitle() = AppHost().use { host ->
        host.firstStart()
        host.tap("nav_account"); host.expect("Privacy Policy")
        // Brings the FAQs row into the list, then waits for layout as in the store locator test.
        host.activity.findViewById<RecyclerView>(R.id.staticLinksView).scrollToPosition(2); host.idle(300)
        host.tap("FAQs")
        val web = host.activity.findViewById<WebView>(R.id.webView)
        assertEquals(host.backend.url() + "faq", shadowOf(web).lastLoadedUrl)
        val title = host.activity.findViewById<TextView>(R.id.tbTitle)
        assertEquals("FAQs", title.text.toString())
        // The user follows a link inside the page: the bar takes that page's own title.
        val next = host.backend.url() + "contact"
        // Reads the real contact page and takes the text of its first title tag.
        TitledWebView.pageTitle = Regex("<title>(.*?)</title>").find(URL(next).readText())!!.groupValues[1]
        // Calls the client the screen set on the page view directly, as the view itself would when
        // a page finishes loading.
        shadowOf(web).webViewClient.onPageFinished(web, next)
        assertEquals("Contact us", title.text.toString())
    }

    @Test
    fun theDatePickerReturnsTheChosenDateToTheProfile() = AppHost().use { host ->
        host.firstStart()
        host.tap("nav_account")
        host.type("tetEmail", "sam.tester@example.com"); host.type("tetPassword", "Passw0rd!"); host.tap("btnSignIn")
        host.tap("ivPersonalDetails"); host.expect("Date of birth"); host.idle(1000)
        host.tap("tieDay")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // The month is 0-based, so 2 is March, which the month field later shows as Mar.
            updateDate(1991, 2, 15)
            // Clicking the positive button sends the date to the dialog's listener.
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        host.idle()
        assertEquals(listOf("15", "Mar", "1991"),
            listOf(R.id.tieDay, R.id.tieMonth, R.id.tieYear).map { host.activity.findViewById<TextView>(it).text.toString() })
    }

    /** The account graph's two-button action puts its model under the key the dialog reads. */
    @Test
    fun theAccountTwoButtonActionCarriesTheModelTheDialogReads() {
        val model = TwoButtonModel("Leave?", null, "Stay", "Leave")
        // Builds the action's arguments and reads them back with the dialog's own Args class;
        // equal models mean both sides use the same key.
        assertEquals(model, CustomDialogTwoButtonsArgs.fromBundle(NavAccountDirections.actionShowTwoButtonDialog(model).arguments).twoButtonModel)
    }
}
