/*
 * Gson model of one shipping method with its price and an optional list of delivery dates.
 * GetShippingMethodsAPI turns each of those dates into a separate DeliveryDate.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShippingMethodResponse(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: Double,
    @SerializedName("description") val description: String,
    @SerializedName("deliveryDate") val deliveryDate: String,
    @SerializedName("c_deliveryDates") val c_deliveryDates: ArrayList<DeliveryDatesReponse>? = ArrayList()
) : Serializable
