/*
 * Carries one order as a single value: item count and money totals, delivery thresholds and
 * progress, products, adjustments, coupons, fulfillment, slot and payment choices, and shipping
 * history. Only the three selection fields can be reassigned after construction; changing them
 * also changes what equals and hashCode return.
 */
package com.ralvilix.core.domain.order.model

import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

/**
 * Java serialization of an Order succeeds only if every nested value it holds is itself
 * Serializable. When omitted, minFreeDelivery defaults to 500.0, and both loyalty fields default
 * to 0.
 */
data class Order(
    val numberOfItems: Int,
    val subTotal: Double,
    val deliveryCost: Double,
    val extraDeliveryCost: Double?,
    val orderTotal: Double,
    val orderTotalToPay: Double,
    val vatPercentage: Double,
    val vatTotal: Double,
    val minOrder:Double,
    val minFreeDelivery: Double =500.0,
    val deliveryProgress: Int,
    val qualifiedMessage:String,
    val productList: List<Product>,
    val adjustmentList: List<Adjustment>,
    val promotionApplied: Adjustment?,
    val appliedCoupons: List<AppliedCoupon>,
    val email: String,
    var selectedFulfillmentType: FulfillmentType,
    var selectedDeliverySlot: TimeSlot? = null,
    var selectedPaymentType: PaymentType?,
    val id: String,
    val orderNo: String,
    val orderDate: String,
    val orderStatus: String,
    val loyaltyPointsRedeemed: Long = 0L,
    val redeemedValue: Long = 0L,
    val shippingStatusList: List<ShippingStatus>,
    val invoiceUrl: String? = null,
    val removedItemsList: List<RemovedItems>?,
    val isAreaOutOfStock: Boolean?,
    val isProductOutOfStock: Boolean?
) : Serializable
