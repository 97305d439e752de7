package com.ralvilix.mns.account

import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner

/** The address book and its form from the app's start, signed in, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddressBookTest : KoinComponent {

    @Test fun makeDefaultEditWithAnEmptyFieldAndDeleteWhileMoreThanOneRemains() = AppHost().use { host ->
        host.signedIn("robin.records@example.com").tap("Address book")
        host.expect("Office 7, Corniche Plaza")
        assertTrue(host.above("Flat 3", "Default address"))
        host.tap("Make default") // offered on the office row alone
        host.expect("Flat 3"); host.idle(500)
        assertTrue(host.above("Make default", "Office 7") && host.above("Office 7", "Default address"))
        host.tap("Edit")
        host.expect("Delete address")
        host.tap("Save address") // the building field is empty
        host.expect("This field is required")
        host.type("tieField2", "Tower B")
        host.tap("Save address")
        host.expect("Flat 3 Marina Tower|Tower B|") // the form drops the comma
        assertTrue(host.above("Office 7", "Default address")) // an edit keeps the default where it was
        host.tap("Edit"); host.tap("Delete address")
        host.tap("bAction") // confirm
        host.expect("Office 7"); host.idle(500)
        assertFalse(host.has("Flat 3"))
        host.tap("Edit")
        host.expect("Save address")
        assertFalse(host.has("Delete address")) // the last address stays
    }

    @Test fun noAddressShowsTheEmptyViewWhoseFormTakesCityAndAreaFromTheirLists() = AppHost().use { host ->
        host.signedIn("alex.new@example.com").tap("Address book")
        host.expect("You have no saved addresses")
        host.tap("bAction")
        host.tap("tieCity"); host.tap("Abu Dhabi")
        host.tap("tieArea"); host.tap("Al Reem Island")
        host.type("tieField1", "Reem Road"); host.type("tieField2", "Apt 5 Sky Tower")
        host.tap("Save address")
        host.expect("Reem Road|Apt 5 Sky Tower|")
        host.expect("Al Reem Island, Abu Dhabi")
    }

    /** Signed in from a product link's page, before any area is chosen: the next start's home opens the selector. */
    @Test fun theHomeHeaderSelectorStoresTheChosenAddressAreaAndStore() = AppHost().use { host ->
        host.launch("https://www.shop.example/product-details?id=P101").expect("All-butter croissants")
        host.tap("nav_account"); host.expect("Forgot your password?")
        host.signIn("robin.records@example.com"); host.expect("Order history")
        host.launch()
        host.expect("Select delivery address"); host.expect("Office 7")
        host.tap("Office 7, Corniche Plaza, \nCorniche, Abu Dhabi")
        host.idle(500)
        assertFalse(host.has("Select delivery address"))
        assertEquals("S3" to "Corniche", get<DataCaching>().let { it.storeId to it.preferredArea })
        host.expect("Corniche")
    }
}
