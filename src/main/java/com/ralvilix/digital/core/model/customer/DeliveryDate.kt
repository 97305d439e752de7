/*
 * Holds one shipping method with the fields copied from a ShippingMethodResponse. setDetails later
 * takes date, shippingID and isDisabled from a DeliveryDatesReponse. Until setDetails is called,
 * date is the method's deliveryDate, shippingID is null and isDisabled is false.
 */
package com.ralvilix.digital.core.model.customer

import com.ralvilix.digital.core.api.shop.basket.shipment.DeliveryDatesReponse
import com.ralvilix.digital.core.api.shop.basket.shipment.ShippingMethodResponse
import java.io.Serializable

/** One shipping method on one date, as GetShippingMethodsAPI lists them. */
class DeliveryDate(method: ShippingMethodResponse) : Serializable {
    val methodId = method.id
    val name = method.name
    val price = method.price
    val description = method.description
    var date: String = method.deliveryDate
    var shippingID: String? = null
    var isDisabled = false

    /**
     * This overwrites the date that was copied from the method.
     */
    fun setDetails(details: DeliveryDatesReponse) {
        shippingID = details.shippingID
        date = details.formattedDate
        isDisabled = details.isDisabled
    }
}
