/*
 * Walks from the home screen to the account tab, scrolls the static links to the store locator and
 * opens it. It then filters the stores by city and taps one store to check the map's marker and
 * camera.
 */
package com.ralvilix.mns.wishstore

import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import com.ralvilix.mns.start.firstStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The store locator from the app's start (the sign-in screen's link), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StoreLocatorTest {

    @Test
    fun storeLocatorListsByCityFiltersAndMarksATappedStore() = AppHost().use { host ->
        host.firstStart().expect("Home")
        host.tap("nav_account")
        host.expect("Privacy Policy")
        // Brings the Store Locator row into the list; the 300 ms wait lets it lay out before the
        // tap looks for it.
        host.activity.findViewById<RecyclerView>(R.id.staticLinksView).scrollToPosition(3)
        host.idle(300)
        host.tap("Store Locator")
        host.expect("Dubai Marina")
        host.tap("Abu Dhabi")
        host.expect("Abu Dhabi Corniche")
        // Choosing a city hides the stores of the other cities.
        assertFalse(host.has("Dubai Marina"))
        host.tap("Abu Dhabi Corniche")
        val map = host.activity.findViewById<MapView>(R.id.mapView).map
        // single() fails unless exactly one marker is on the map, at the tapped store's
        // coordinates.
        assertEquals(LatLng(24.4764, 54.3209), map.markers.single().position)
        // The last camera move goes to the same point, so the map centres on the tapped store.
        assertEquals(LatLng(24.4764, 54.3209), map.cameraMoves.last())
    }
}
