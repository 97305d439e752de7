/*
 * Gson model of one delivery date offered for a shipping method, with a disabled flag that
 * defaults to false.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryDatesReponse(
    @SerializedName("shippingID") val shippingID: String,
    @SerializedName("formattedDate") val formattedDate: String,
    @SerializedName("isDisabled") val isDisabled: Boolean = false
) : Serializable
