/*
 * Fetches the shipping methods for one shipment of a basket and turns them into a price-sorted
 * list of DeliveryDate entries. It reuses UpdateShipmentAPI's basket and shipment setup but
 * overrides the path, the return type and the HTTP method, making a GET on shipping_methods. The
 * loaded object goes from onWebServiceLoadedListener to onResult, which flattens it and passes the
 * list to the abstract onSuccess(deliveryDates) that subclasses implement.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import android.content.Context
import com.ralvilix.digital.core.model.customer.DeliveryDate

abstract class GetShippingMethodsAPI(context: Context, basket_id: String, private val shipmentID: String): UpdateShipmentAPI(context, basket_id, shipmentID) {
    override fun getAPISubType(): String {
        return "/shipments/${shipmentID}/shipping_methods"
    }

    override fun getReturnDataType(): Class<*>? {
        return ShippingMethodsResponse::class.java
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is ShippingMethodsResponse) onResult(anObject)
        else onError("Response not found! $anObject")
    }

    override fun onResult(obj: Any?) {
        if (obj is ShippingMethodsResponse) {
            val deliveryDates = ArrayList<DeliveryDate>()
            obj.applicable_shipping_methods?.let {
                it.forEach {
                    when(val smResponse = it) {
                        is ShippingMethodResponse -> {
                            // A method with null c_deliveryDates gives one entry, a method with an
                            // empty list gives none, and a method with three dates gives three
                            // entries at the same price.
                            if (smResponse.c_deliveryDates != null) {
                                smResponse.c_deliveryDates?.forEach { dateResponse ->
                                    val date = DeliveryDate(it)
                                    date.setDetails(dateResponse)
                                    deliveryDates.add(date)
                                }
                            } else {
                                deliveryDates.add(DeliveryDate(smResponse))
                            }
                        }
                    }
                }
                // Entries are sorted by price, lowest first.
                onSuccess(ArrayList(deliveryDates.sortedWith(compareBy { date -> date.price })))
            }
        }
        else onError("ShippingMethodsResponse! Error: $obj")
    }

    /**
     * This no-argument overload throws, so results reach callers only through the list overload.
     */
    override fun onSuccess() {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun getRequestMethod(): String {
        return "GET"
    }

    abstract fun onSuccess(deliveryDates: ArrayList<DeliveryDate>)
}
