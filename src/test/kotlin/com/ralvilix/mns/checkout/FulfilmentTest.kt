/*
 * Robolectric tests that open checkout from the bag's button, sign in, and then change fulfilment
 * or payment: a new delivery address, Click & Collect at a store, a basket whose collect store is
 * cleared behind the screen's back, a typed card, and the leave question. Every test starts with
 * toCheckout, which fills the basket through OrderRepository before the bag is opened. The
 * assertions read the screen and also the basket from the same Koin graph the app uses, so they
 * check what the app stored as well as what it shows.
 */
package com.ralvilix.mns.checkout

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.OrderApi
import com.ralvilix.core.data.order.model.ShipmentRequest
import com.ralvilix.core.data.order.model.ShipmentRequestBody
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.mns.start.AppHost
import com.ralvilix.mns.start.firstStart
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner

/** Checkout's fulfilment and payment choices from the bag's button (signed in on the way), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FulfilmentTest : KoinComponent {
    /**
     * A basket that fails to load is not a Result.Success, so the cast throws and fails the test.
     */
    private fun basket() = runBlocking { (get<OrderRepository>().getBasket("") as Result.Success<Order>).data }

    /**
     * Every product is added three times, P100 first; toCheckout("P105") adds P100 and then P105.
     */
    private fun AppHost.toCheckout(vararg more: String) {
        firstStart().expect("Home")
        runBlocking { (listOf("P100") + more).forEach { get<OrderRepository>().addToBasket(mapProduct(it), 3, "") } }
        tap("nav_bag"); expect("Sourdough Loaf 800g")
        tap("btnCheckout")
        type("tetEmail", "sam.tester@example.com"); type("tetPassword", "Passw0rd!")
        tap("btnSignIn")
        expect(activity.getString(R.string.secure_checkout))
    }

    /** Taps the shown text holding [part] (a row whose text is built from several fields). */
    private fun AppHost.tapText(part: String) {
        // Walks the whole view tree lazily, each view before its children.
        fun all(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap(::all) ?: emptySequence())
        // first throws when no shown TextView contains the text, which fails the test at this
        // point.
        var v: View? = all(activity.window.decorView).first { it.isShown && it is TextView && part in it.text }
        // The matched text view may itself not be clickable, so the click goes to its nearest
        // clickable ancestor; with none, v ends as null and the !! below throws.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick(); idle(300)
    }

    /** A new address in Abu Dhabi through the form (saved to the address book), then chosen for delivery. */
    private fun AppHost.deliverToANewAddress() {
        tap("fulfillmentInfo"); expect("Villa 12, Street 4")
        tap("addNewAddress")
        tap("tieCity"); tap("Abu Dhabi")
        tap("tieArea"); tap("Al Reem Island")
        type("tieField1", "Reem Walk 5"); type("tieField2", "Tower B 1204")
        type("tieFirstName", "Sam"); type("tieLastName", "Tester"); type("tieMobileNumber", "501234567")
        tap("bSaveAddress")
        expect("Reem Walk 5")
        // The address book held the saved Villa 12 address before, so two entries show that the
        // form's address was stored.
        assertEquals(2, runBlocking { (get<AddressRepository>().getAddressList() as Result.Success).data.size })
        tapText("Reem Walk 5")
    }

    @Test
    fun aNewAddressFromTheFormIsSavedToTheBookAndDeliveredTo() = AppHost().use { host ->
        host.toCheckout()
        host.deliverToANewAddress()
        host.expect(host.activity.getString(R.string.secure_checkout)); host.expect("Reem Walk 5")
        // The selected fulfilment's details are cast to Address, so the check fails as well when
        // the basket holds another kind of fulfilment.
        assertEquals("Al Reem Island", (basket().selectedFulfillmentType.details as Address).area.name)
    }

    /** The two-button dialog: apples are out at the new area's store; its second button opens the delivery choice again. */
    @Test
    fun anItemTheNewAreaLacksAsksToViewTheBagOrChangeTheAddress() = AppHost().use { host ->
        host.toCheckout("P105")
        host.deliverToANewAddress()
        host.expect(host.activity.getString(R.string.items_not_available_area))
        // The change-address button must both close the dialog and reopen the delivery choice,
        // which the next two lines check.
        host.tap(host.activity.getString(R.string.change_address))
        host.expect(host.activity.getString(R.string.co_shipping_method))
        assertFalse(host.has(host.activity.getString(R.string.items_not_available_area)))
    }

    @Test
    fun clickAndCollectTakesAStoreAndTheContactDetails() = AppHost().use { host ->
        host.toCheckout()
        host.tap("fulfillmentInfo")
        host.tap(host.activity.getString(R.string.cnc_title))
        host.expect("Dubai Marina")
        host.tap("bShowDetails")
        host.tap("bSelectStore")
        host.expect("Ground floor, Dubai Mall")
        // After a store is picked, the cityName field holds the store's name.
        assertEquals("Dubai Mall", host.activity.findViewById<TextView>(R.id.cityName).text.toString())
        host.type("tieFirstName", "Sam"); host.type("tieLastName", "Tester"); host.type("tieMobileNumber", "501234567")
        host.tap("bSaveStore")
        host.expect(host.activity.getString(R.string.secure_checkout)); host.expect("Dubai Mall\nGround floor, Dubai Mall, Downtown, Dubai")
        // The basket stores the picked store itself, by its id.
        assertEquals("S1", (basket().selectedFulfillmentType.details as Store).id)
    }

    /** Click & Collect in the basket with no store known yet: the row asks where the order goes, as delivery with no address does. */
    @Test
    fun clickAndCollectWithNoStoreYetAsksWhereTheOrderGoes() = AppHost().use { host ->
        host.toCheckout()
        // Switches the basket's shipment to CNC through the API with no store details, bypassing
        // the screen, which still shows the earlier state.
        runBlocking {
            get<OrderApi>().updateShipmentDetails(ShipmentRequestBody("CNC", listOf(ShipmentRequest(basket().selectedFulfillmentType.shipmentId,
                null, null, true, null, null, null, null, null, null))), get<Environment>().locale)
        }
        // Leaving checkout and opening it again makes the summary build itself from the changed
        // basket.
        host.back(); host.tap(host.activity.getString(R.string.confirm_exit_action))
        host.tap("btnCheckout")
        host.expect(host.activity.getString(R.string.secure_checkout)); host.expect(host.activity.getString(R.string.cnc_title))
        val row = host.activity.findViewById<View>(R.id.fulfillmentInfo).findViewById<TextView>(R.id.subtitle)
        assertEquals(host.activity.getString(R.string.co_shipping_subtitle), row.text.toString())
    }

    @Test
    fun aNewCardTypedIntoTheFormBecomesThePaymentMethod() = AppHost().use { host ->
        host.toCheckout()
        host.tap("fulfillmentInfo"); host.tap("tvAddress"); host.expect("Villa 12")
        host.tap("payInfo"); host.tap("rbPayCard")
        host.type("tetCardNumber", "4111111111111111"); host.tap("tieMonth"); host.tap("June")
        host.tap("tieYear"); host.tap("2030"); host.type("tetCardHolder", "Sam Tester"); host.type("tetCVV", "123")
        host.tap("btnSaveContinue")
        host.tap("btnSaveContinue")
        // The expiry of June 2030 is shown as 06/2030.
        host.expect("expires 06/2030")
    }

    /** The shared confirmation dialog: its close button and back answer false, and checkout stays where it was. */
    @Test
    fun closingTheLeaveQuestionKeepsTheSummary() = AppHost().use { host ->
        host.toCheckout()
        val question = host.activity.getString(R.string.confirm_exit_title)
        host.back(); host.expect(question)
        // The close button answers the question and dismisses it without leaving checkout.
        host.tap("cancelAction")
        assertFalse(host.has(question))
        host.back(); host.expect(question)
        // With the question open, back dismisses it; the checks below show that checkout stays
        // with the bag's loaf.
        host.back()
        assertFalse(host.has(question))
        assertTrue(host.activity is CheckoutActivity)
        host.expect("Sourdough Loaf 800g")
    }
}
