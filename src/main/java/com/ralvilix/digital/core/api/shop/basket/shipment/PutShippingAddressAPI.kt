/*
 * Sends a shipment's shipping address for a basket. The body is built from the contactDetails a
 * subclass supplies, or from store details when isStoreCollect is overridden to return true.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import android.content.Context
import com.ralvilix.digital.core.api.shop.basket.BasketAPI
import com.ralvilix.digital.core.model.customer.ContactDetails

abstract class PutShippingAddressAPI(
    context: Context,
    private val basket_id: String,
    private val shipmentID: String
) :
    BasketAPI(context) {
    override fun getBasketID(): String {
        return "/$basket_id"
    }

    override fun getAPISubType(): String {
        return "/shipments/${shipmentID}/shipping_address"
    }

    override fun getExtraParams(): String {
        // The request is sent as POST, with method=PUT and use_as_billing=true in the query
        // string.
        return "&use_as_billing=true&method=PUT"
    }

    override fun getRequestBodyString(): String {
        return if (isStoreCollect()) getStoreDetailsObject(contactDetails).toString()
        else getContactDetailsObject(contactDetails).toString()
    }

    override fun getRequestMethod(): String {
        return "POST"
    }
    abstract val contactDetails: ContactDetails

    open fun isStoreCollect(): Boolean {
        return false
    }
}
