/*
 * PATCHes one shipment of a basket with the shipping method ID a subclass supplies. The optional
 * contact details and the store-collect flag are also passed to the inherited
 * getShippingMethodObject body builder.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import android.content.Context
import com.ralvilix.digital.core.api.shop.basket.BasketAPI
import com.ralvilix.digital.core.model.customer.ContactDetails

abstract class UpdateShipmentAPI(
    context: Context,
    private val basket_id: String,
    private val shipmentID: String
) :
    BasketAPI(context) {
    override fun getBasketID(): String {
        return "/$basket_id"
    }

    override fun getAPISubType(): String {
        return "/shipments/${shipmentID}"
    }

    override fun getRequestBodyString(): String {
        return getShippingMethodObject(shippingMethodID, contactDetails, isStoreCollect()).toString()
    }

    override fun getRequestMethod(): String {
        return "PATCH"
    }
    abstract val shippingMethodID: String

    /**
     * This stays null unless a subclass overrides it, and it is passed to the body builder as it
     * is.
     */
    open val contactDetails: ContactDetails? = null

    open fun isStoreCollect(): Boolean {
        return false
    }
}
