/*
 * Holds one shipment of an order as decoded from JSON by Moshi. Every property is nullable, so
 * missing or null keys still produce an instance.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.product.model.PriceInfoResponse
import com.ralvilix.core.data.profile.address.model.AddressResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true ties this class to ShipmentResponseJsonAdapter. That adapter looks up the
 * constructor with these thirteen parameters in this exact order, so adding, removing or
 * reordering a property means changing it too. Only invoiceUrl has a default.
 */
@JsonClass(generateAdapter = true)
data class ShipmentResponse(

	@Json(name = "shipmentId")
	val shipmentId: String?,

	@Json(name = "fulfilmentType")
	val fulfilmentType: String?,

	@Json(name = "shippingMethod")
	val shippingMethod: String?,

	@Json(name = "shippingAddress")
	val shippingAddress: AddressResponse?,

	@Json(name = "collectionCenter")
	val collectionCenter: String?,

	@Json(name = "collectionCenterName")
	val collectionCenterName: String?,

	@Json(name = "storeDetails")
	val storeDetails: com.ralvilix.core.data.store.model.StoreResponse?,

	@Json(name = "priceInfo")
	val priceInfoResponse: PriceInfoResponse?,

	@Json(name = "history")
	val history: List<HistoryResponse>?,

	@Json(name = "invoiceUrl")
	val invoiceUrl: String? = null,

	@Json(name = "requestedDeliveryDate")
	val requestedDeliveryDate: String?,

	@Json(name = "deliverySlotStartTime")
	val deliverySlotStartTime: String?,

	@Json(name = "deliverySlotEndTime")
	val deliverySlotEndTime: String?
)
