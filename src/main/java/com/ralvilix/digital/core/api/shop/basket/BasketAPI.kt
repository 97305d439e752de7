package com.ralvilix.digital.core.api.shop.basket

import android.content.Context
import com.ralvilix.digital.core.model.customer.ContactDetails
import org.json.JSONObject

/**
 * Base of the older basket-shipment requests (path /{basket}{sub type}, a method and a JSON body).
 * The runner that sent them is not in the tree, and no screen uses these classes.
 */
abstract class BasketAPI(protected val context: Context) {
    abstract fun getBasketID(): String
    abstract fun getAPISubType(): String
    open fun getExtraParams(): String = ""
    open fun getRequestBodyString(): String = ""
    abstract fun getRequestMethod(): String
    open fun getReturnDataType(): Class<*>? = null
    abstract fun onWebServiceLoadedListener(anObject: Any?)
    abstract fun onResult(obj: Any?)
    abstract fun onSuccess()
    abstract fun onError(message: String)

    fun getContactDetailsObject(details: ContactDetails): JSONObject = JSONObject()
        .put("first_name", details.firstName).put("last_name", details.lastName).put("phone", details.phone)
        .put("address1", details.address1).put("city", details.city).put("country_code", details.countryCode)

    fun getStoreDetailsObject(details: ContactDetails): JSONObject =
        getContactDetailsObject(details).put("c_storeId", details.storeId)

    fun getShippingMethodObject(methodId: String, details: ContactDetails?, storeCollect: Boolean): JSONObject =
        JSONObject().put("shipping_method", JSONObject().put("id", methodId)).also { body ->
            details?.let {
                body.put("shipping_address", if (storeCollect) getStoreDetailsObject(it) else getContactDetailsObject(it))
            }
        }
}
