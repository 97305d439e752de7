/*
 * Verifies how AnalyticsManager routes events and properties to two recording providers, and how
 * AnalyticsEvent converts itself to a Bundle. Each Recorder appends event names, and property
 * strings of the form name=value, to its `seen` list. The order and content of each list therefore
 * show exactly what reached that provider.
 */
package com.ralvilix.digital.core.util.analytics

import android.content.Context
import android.os.Bundle
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.property.AppProperty
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsManagerTest {

    /**
     * The provider's `type` is what an event's provider list is matched against. `init` does
     * nothing, because only logged calls matter here.
     */
    private class Recorder(override val type: String) : AnalyticsProvider {
        val seen = mutableListOf<String>()
        override fun init(context: Context) {}
        override fun log(event: AnalyticsEvent) { seen += event.eventName }
        override fun setUserProperty(property: AppProperty) { seen += property.name + "=" + property.value }
    }

    @Test
    fun eventsGoOnlyToTheirProvidersAndPropertiesToAll() {
        val firebase = Recorder(AnalyticsProvider.ANALYTICS_FIREBASE)
        val facebook = Recorder(AnalyticsProvider.ANALYTICS_FACEBOOK)
        val manager = AnalyticsManager().apply { add(firebase); add(facebook) }

        // The event names only the Firebase type, so the Facebook recorder must not receive it.
        manager.log(AnalyticsEvent("MAIN_NAV", mapOf("MAIN_NAV_NAME" to "nav_shop"), listOf(AnalyticsProvider.ANALYTICS_FIREBASE)))
        manager.setUserProperty(AppProperty.Locale("en_AE"))

        // The Firebase recorder sees the event first and then the property, matching the order of
        // the calls.
        assertEquals(listOf("MAIN_NAV", "locale=en_AE"), firebase.seen)
        assertEquals(listOf("locale=en_AE"), facebook.seen)
    }

    @Test
    fun parametersBecomeABundleWithItemArrays() {
        val item = Bundle().apply { putString("item_id", "sku1") }
        // The parameters mix a Double, an array of Bundles and a null value, covering the three
        // cases the assertions below check.
        val bundle = AnalyticsEvent("view_item", mapOf("value" to 2.5, "items" to arrayOf(item), "none" to null), emptyList()).toBundle()

        assertEquals(2.5, bundle.getDouble("value"), 0.0)
        // The Bundle array is stored as a Parcelable array, and its elements keep their own keys.
        assertEquals("sku1", (bundle.getParcelableArray("items")!![0] as Bundle).getString("item_id"))
        // A parameter whose value is null is left out of the Bundle rather than stored.
        assertEquals(false, bundle.containsKey("none"))
    }
}
