/*
 * Holds one shipment's request fields for JSON. Only shipmentId is non-null, so
 * ShipmentRequestJsonAdapter throws when that key is missing or null, while every other field may
 * be absent or null. Each @Json name fixes the wire key, so renaming a property keeps its JSON
 * name.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShipmentRequest(
    @param:Json(name = "shipmentId") val shipmentId: String,
    @param:Json(name = "addressId") val addressId: String?,
    @param:Json(name = "address") val address: AddressRequestBody?,
    @param:Json(name = "newAddress") val newAddress: Boolean?,
    @param:Json(name = "shippingMethod") val shippingMethod: String?,
    @param:Json(name = "storeId") val storeId: String?,
    @param:Json(name = "contactDetails") val contactDetails: ContactDetails?,
    @param:Json(name = "requestedDeliveryDate") val requestedDeliveryDate: String?,
    @param:Json(name = "deliverySlotStartTime") val deliverySlotStartTime: String?,
    @param:Json(name = "deliverySlotEndTime") val deliverySlotEndTime: String?,
)
