/*
 * Robolectric tests of the delivery-area sheet opened from the launch screen in the hk flavour.
 * One picks an area that is not listed, gives an email, and checks the confirmation, that the
 * sheet closes, and the analytics line. The other points the backend stub at a copy of its data
 * whose cities array is empty, through the backend.data system property. The property is cleared
 * in finally, so later hosts read the default data.
 */
package com.ralvilix.mns.hk

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The delivery-area sheet outside the ae flavour (run with -Dflavor=hk), from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AreasHkTest : KoinComponent {

    @Test
    fun anAreaNotListedTakesTheEmailAndLogsIt() = AppHost().use { host ->
        host.launch().tap("ivDeliveryAreas")
        host.expect("Downtown")
        host.tap("btnAreaNotListed")
        // The pause lets the search filter the list, so that Hatta is on screen for the tap.
        host.type("tilAreaSearch", "Hat"); host.idle(800)
        host.tap("Hatta")
        host.type("tieEmail", "sam.tester@example.com")
        host.tap("btnSubmit")
        host.expect("We will let you know at sam.tester@example.com")
        host.idle(2500)
        assertFalse(host.hasId("btnSubmit") || host.hasId("btnAreaNotListed"))
        // ShadowLog keeps the lines logged under the FirebaseAnalytics tag; the event must carry
        // both the area and the email.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any {
            it.msg.startsWith("event Notify_Delivery") && "area=Hatta" in it.msg && "email=sam.tester@example.com" in it.msg
        })
    }

    @Test
    fun withNoCitiesTheSheetOpensEmptyAndCloses() {
        // The temp file is deleted when the JVM exits.
        val data = File.createTempFile("no-cities", ".json").apply {
            deleteOnExit()
            // Parses the stub's data, replaces its cities with an empty array, and writes the
            // result to the copy.
            writeText(JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject.apply { add("cities", JsonArray()) }.toString())
        }
        System.setProperty("backend.data", data.path)
        try {
            AppHost().use { host ->
                host.launch().tap("ivDeliveryAreas")
                host.idle(1000)
                assertTrue(host.hasId("areaListView"))
                host.tap("cancelAction")
                assertFalse(host.hasId("areaListView"))
                // Cancelling the empty sheet leaves no preferred area stored.
                assertTrue(get<DataCaching>().preferredArea.isNullOrEmpty())
            }
        } finally {
            System.clearProperty("backend.data")
        }
    }
}
