/*
 * Checks how GetShippingMethodsAPI turns a shipping-methods response into DeliveryDate entries.
 * The response goes straight to its loaded listener, and onSuccess captures the list it produces.
 * Any onError throws, so a parsing failure surfaces as the test's failure message.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.ralvilix.digital.core.model.customer.DeliveryDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShippingMethodsRulesTest {

    @Test
    fun eachMethodGivesOneEntryPerDateSortedByPrice() {
        var got: List<DeliveryDate> = emptyList()
        // The anonymous subclass is built on basket "b1" and shipment "s1". These two IDs are what
        // the path assertion below expects to see.
        val api = object : GetShippingMethodsAPI(RuntimeEnvironment.getApplication(), "b1", "s1") {
            override val shippingMethodID = ""
            override fun onSuccess(deliveryDates: ArrayList<DeliveryDate>) { got = deliveryDates }
            override fun onError(message: String) = throw AssertionError(message)
        }
        fun method(id: String, price: Double, dates: ArrayList<DeliveryDatesReponse>?) =
            ShippingMethodResponse(id, id, price, "", "any day", dates)
        api.onWebServiceLoadedListener(ShippingMethodsResponse("A", arrayListOf(
            method("A", 20.0, arrayListOf(DeliveryDatesReponse("a1", "Mon"), DeliveryDatesReponse("a2", "Tue", true))),
            method("B", 0.0, null),
            method("C", 20.0, ArrayList())
        )))
        // B costs 0.0 and has no dates, so it yields one entry whose date is its "any day" text
        // and whose shippingID is null; being cheapest, it sorts first. A yields one entry per
        // date, in order. C has an empty date list and yields nothing.
        assertEquals(listOf("B any day null", "A Mon a1", "A Tue a2"), got.map { "${it.methodId} ${it.date} ${it.shippingID}" })
        // The request path joins the basket ID with the subtype that names the shipment.
        assertEquals("/b1/shipments/s1/shipping_methods", api.getBasketID() + api.getAPISubType())
    }
}
