package com.ralvilix.core.domain.order.model

/** The outcome of applying or removing a coupon code. */
data class Coupon(val isSuccess: Boolean, val message: String?, val code: String)

data class AppliedCoupon(
    val couponCode: String,
    val promotionTitle: String?,
    val discountAmount: Double,
    val discountPercentage: Double,
) : java.io.Serializable

data class OrderWithCoupon(val order: Order, val coupon: Coupon)
