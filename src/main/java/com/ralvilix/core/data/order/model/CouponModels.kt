package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A coupon call's answer: the basket after the call and the coupon's own result. */
@JsonClass(generateAdapter = true)
data class OrderWithCouponResponse(
    @Json(name = "order") val order: OrderResponse?,
    @Json(name = "coupon") val coupon: CouponResponse?,
)

@JsonClass(generateAdapter = true)
data class CouponResponse(
    @Json(name = "code") val code: String?,
    @Json(name = "success") val success: Boolean?,
    @Json(name = "message") val message: String?,
)

@JsonClass(generateAdapter = true)
data class AppliedCouponResponse(
    @Json(name = "couponCode") val couponCode: String?,
    @Json(name = "promotionTitle") val promotionTitle: String?,
    @Json(name = "discountAmount") val discountAmount: Double?,
    @Json(name = "discountPercentage") val discountPercentage: Double?,
)

/** One entry of a shipment's status history. */
@JsonClass(generateAdapter = true)
data class HistoryResponse(
    @Json(name = "status") val status: String?,
    @Json(name = "date") val date: String?,
)

/** The body of PATCH orders/shipping-details. */
@JsonClass(generateAdapter = true)
data class ShipmentRequestBody(
    @Json(name = "fulfillmentType") val fulfillmentType: String,
    @Json(name = "shipment") val shipment: List<ShipmentRequest>,
)

/** The contact person of a click-and-collect shipment. */
@JsonClass(generateAdapter = true)
data class ContactDetails(
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "email") val email: String,
    @Json(name = "phoneNumber") val phoneNumber: com.ralvilix.core.data.profile.model.MobileNumber,
)
