/*
 * Converts the backend's order response into the domain Order. OrderMapper and
 * OrderWithCouponMapper both go through mapOrderResponse. It reads the first shipment once and
 * passes it to helpers for fulfillment, delivery slot, delivery progress and shipping history,
 * while the payment list is scanned separately for payment type and loyalty figures. Missing
 * fields mostly become empty strings, 0.0, 0 or -1 instead of failing. FulfillmentType,
 * PaymentType and ShippingStatus values are shared constants whose properties are set through
 * apply, so each mapping overwrites what the previous one set on the same constant.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.loyalty.model.mapLoyaltyPoints
import com.ralvilix.core.data.loyalty.model.mapLoyaltyRedeemedPoints
import com.ralvilix.core.data.product.model.ClosenessQualifier
import com.ralvilix.core.data.product.model.RemovedItemsResponse
import com.ralvilix.core.data.product.model.mapProductDetail
import com.ralvilix.core.data.profile.address.model.mapAddressResponse
import com.ralvilix.core.data.profile.address.model.mapContactDetails
import com.ralvilix.core.data.store.model.mapStore
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.order.model.ShippingStatus
import com.ralvilix.core.utils.capitalizeWords
import java.io.IOException

/** Maps the backend's order (a basket, or a placed order) to the app's Order. */
class OrderMapper(private val brandName: AppBrand) : ModelMapper<OrderResponse, Order> {
    override fun map(responseModel: OrderResponse): Order = mapOrderResponse(responseModel, brandName)
}

/** Maps a coupon call's answer; a missing coupon result counts as a failure with no message. */
class OrderWithCouponMapper(private val orderMapper: OrderMapper) : ModelMapper<OrderWithCouponResponse, OrderWithCoupon> {
    /**
     * Only a missing order throws an IOException. A missing coupon block gives isSuccess false, a
     * null message and an empty code.
     */
    override fun map(responseModel: OrderWithCouponResponse): OrderWithCoupon = OrderWithCoupon(
        order = orderMapper.map(responseModel.order ?: throw IOException("No order in the coupon response")),
        coupon = Coupon(
            isSuccess = responseModel.coupon?.success ?: false,
            message = responseModel.coupon?.message,
            code = responseModel.coupon?.code.orEmpty()
        )
    )
}

fun mapOrderResponse(responseModel: OrderResponse, brandName: AppBrand): Order = with(responseModel) {
    // Null when shipments is null or empty. This one shipment supplies the closeness message, the
    // email fallback, the history, the slot and the extra delivery charge.
    val shipment = getFirstShipment(this.shipments)
    // Only the first closeness qualifier of the first shipment is read; any others are ignored.
    val closeness = shipment?.priceInfoResponse?.closenessQualifiers?.firstOrNull()
    // numberOfItems is the count of line items, not their summed quantities. The email falls back
    // to the first shipment's address email. deliveryProgress stays -1 when there is no qualifier.
    // History with no fulfilment type is read as home delivery.
    Order(
        id = this.id ?: "",
        orderNo = this.orderNo ?: "",
        orderDate = this.orderDate ?: "",
        orderTotal = this.mapOrderTotal(),
        orderTotalToPay = this.balanceAmountForPayment ?: 0.0,
        productList = this.lineItems.orEmpty().map { it.mapProductDetail(brandName) },
        numberOfItems = this.lineItems?.size ?: 0,
        subTotal = this.priceInfoResponse?.discountedItemSubTotal ?: 0.0,
        deliveryCost = this.priceInfoResponse?.discountedShippingCharge?.grossPrice ?: 0.0,
        vatPercentage = this.priceInfoResponse?.tax?.taxPercentage ?: 0.0,
        vatTotal = this.priceInfoResponse?.tax?.amount ?: 0.0,
        adjustmentList = this.priceInfoResponse?.adjustments?.map {
            // An adjustment missing its name or price still appears, as "" or 0.0, so the list
            // length matches the response.
            Adjustment(it.adjustmentName ?: "", it.grossPrice ?: 0.0)
        } ?: listOf(),
        promotionApplied = this.priceInfoResponse?.maxBenefitInfo?.let {
            // The promotion reuses Adjustment, with discountPercentage in the amount position
            // rather than a money amount.
            Adjustment(it.calloutMessage ?: "", it.discountPercentage ?: 0.0)
        },
        orderStatus = status?.lowercase()?.capitalizeWords() ?: "",
        selectedFulfillmentType = mapFulfillmentDetails(this.shipments),
        selectedPaymentType = this.payments?.mapPaymentType(this.shipments),
        email = this.email ?: shipment?.shippingAddress?.email ?: "",
        loyaltyPointsRedeemed = this.payments?.mapRedeemedPoints() ?: 0,
        redeemedValue = this.payments?.mapRedeemedValue() ?: 0,
        appliedCoupons = appliedCoupons?.map {
            AppliedCoupon(
                couponCode = it.couponCode ?: "",
                promotionTitle = it.promotionTitle,
                discountAmount = it.discountAmount ?: 0.0,
                discountPercentage = it.discountPercentage ?: 0.0,
            )
        } ?: emptyList(),
        qualifiedMessage = closeness?.message ?: "",
        deliveryProgress = closeness?.let { calculateDeliveryProgress(it) } ?: -1,
        shippingStatusList = shipment?.history?.mapShippingStatuses(
            orderDate = orderDate ?: "",
            fulfillmentType = shipment.fulfilmentType ?: FulfillmentType.HD.name,
        ) ?: emptyList(),
        invoiceUrl = shipment?.invoiceUrl,
        minOrder = this.minAllowedCartAmount ?: 0.0,
        selectedDeliverySlot = shipment?.mapDeliverySlot(),
        extraDeliveryCost = shipment?.priceInfoResponse?.extraDeliveryCharge?.grossPrice,
        removedItemsList = this.removedItems.orEmpty().map { it.mapRemovedItems() },
        isAreaOutOfStock = cartErrors?.checkAreaOutOfStock() ?: false,
        isProductOutOfStock = cartErrors?.checkOutOfStock() ?: false
    )
}

/**
 * Uses the balance only when it is positive, otherwise the gross price. Balance 0.0 with gross
 * 120.0 gives 120.0, null balance gives the gross, and both null gives 0.0. orderTotalToPay takes
 * the raw balance instead.
 */
private fun OrderResponse.mapOrderTotal(): Double =
    balanceAmountForPayment?.let {
        if (it > 0) {
            it
        } else {
            priceInfoResponse?.grossPrice ?: 0.0
        }
    } ?: priceInfoResponse?.grossPrice ?: 0.0

/**
 * No shipments gives NONE. When the first shipment names its fulfilment type, valueOf must match a
 * FulfillmentType name exactly, or it throws IllegalArgumentException.
 */
private fun mapFulfillmentDetails(shipments: List<ShipmentResponse>?): FulfillmentType =
    if (shipments.isNullOrEmpty()) FulfillmentType.NONE else shipments.first().let {
        it.fulfilmentType?.let { fulfilment ->
            FulfillmentType.valueOf(fulfilment).apply {
                shippingMethod = it.shippingMethod ?: ""
                shipmentId = it.shipmentId ?: ""
                details = when (fulfilment) {
                    FulfillmentType.HD.name -> it.shippingAddress?.let(::mapAddressResponse)
                    FulfillmentType.CNC.name -> it.mapCollectionStore()
                    else -> null
                }
            }
        } ?: run {
            // With no named type, the kind is inferred in this order: a collection centre name
            // means CNC, then a shipping address means HD, then a bare shipmentId means HD without
            // details, and anything else is NONE.
            if (it.collectionCenterName != null) FulfillmentType.CNC.apply {
                shippingMethod = it.shippingMethod ?: ""
                shipmentId = it.shipmentId ?: ""
                details = it.mapCollectionStore()
            } else if (it.shippingAddress != null) FulfillmentType.HD.apply {
                shippingMethod = it.shippingMethod ?: ""
                shipmentId = it.shipmentId ?: ""
                details = mapAddressResponse(it.shippingAddress)
            } else if (it.shipmentId != null) FulfillmentType.HD.apply {
                shippingMethod = it.shippingMethod ?: ""
                shipmentId = it.shipmentId
                details = null
            } else FulfillmentType.NONE
        }
    }

/**
 * Needs both collectionCenter and storeDetails. The store is mapped together with the shipping
 * address, and it is null when either is missing.
 */
private fun ShipmentResponse.mapCollectionStore() =
    if (this.collectionCenter != null && this.storeDetails != null)
        this.storeDetails.mapStore(this.shippingAddress)
    else null

/**
 * A slot exists only when a requested delivery date is present. The name and cut-off are empty,
 * and availability and capacity flags are false, because the response does not carry them.
 */
private fun ShipmentResponse.mapDeliverySlot(): TimeSlot? = this.requestedDeliveryDate?.let {
    TimeSlot(
        name = "",
        isAvailable = false,
        date = it,
        timeStart = this.deliverySlotStartTime ?: "",
        timeEnd = this.deliverySlotEndTime ?: "",
        shippingMethod = this.shippingMethod ?: "",
        timeCutOff = "",
        maxCapacityExceeded = false,
    )
}


/**
 * Returns null when there are no shipments, even if payments exist. A PaymentType with details
 * wins over one without.
 */
private fun List<PaymentResponse>.mapPaymentType(shipments: List<ShipmentResponse>?): PaymentType? {
    return if (shipments.isNullOrEmpty()) {
        null
    } else {
        // The first shipment's address provides contact details for COD and ApplePay.
        val orderedAddress = shipments.first().shippingAddress
        return filter { payment ->
            payment.run {
                // Keeps only payments whose method equals a PaymentType name, excluding Loyalty.
                // Unknown or null methods are dropped, so the valueOf below cannot throw.
                PaymentType.values().any { it.name == payment.paymentMethod && it != PaymentType.Loyalty }
            }
        }.mapNotNull {
            it.paymentMethod?.let { paymentMethod ->
                PaymentType.valueOf(paymentMethod)
                    .apply {
                        // For example, [CreditCard without a card, COD with an address] keeps COD.
                        // CreditCard has no fresh details unless the shared constant already
                        // carries some.
                        details = when (paymentMethod) {
                            PaymentType.COD.name -> orderedAddress?.let(::mapContactDetails)
                            // Card details are read from the last payment in the whole list,
                            // whichever method that payment has. The constant is shared with the
                            // method chosen on the device, so a payment without a card keeps that card.
                            PaymentType.CreditCard.name -> this@mapPaymentType.last().paymentCard
                                ?.let { card -> mapCardResponse(card) } ?: details
                            PaymentType.ApplePay.name -> orderedAddress?.let(::mapContactDetails)
                            else -> null
                        }
                    }
            }
        }.let { types ->
            // The first type with details is kept, otherwise the last one
            types.find { it.details != null } ?: types.lastOrNull()
        }
    }
}

/**
 * Takes the first payment with a loyalty block; 0L when none has one or it has no points.
 */
private fun List<PaymentResponse>.mapRedeemedPoints() =
    this.find {
        it.loyalty != null
    }?.loyalty?.pointsRedeemed?.let(::mapLoyaltyPoints) ?: 0L


/**
 * Same search as the points: only the first loyalty payment's redeemed value counts.
 */
private fun List<PaymentResponse>.mapRedeemedValue() =
    this.find {
        it.loyalty != null
    }?.loyalty?.redeemedValue?.let(::mapLoyaltyRedeemedPoints) ?: 0L

/**
 * The card number fills both the plain and the masked fields. A null card type defaults to Visa,
 * but an unrecognised name makes valueOf throw.
 */
fun mapCardResponse(paymentCardResponse: PaymentCardResponse): Any {
    return Card(
        id = "",
        nameOnCard = paymentCardResponse.cardHolderName ?: "",
        cardNumber = paymentCardResponse.cardNumber ?: "",
        maskedCardNumber = paymentCardResponse.cardNumber ?: "",
        cardType = paymentCardResponse.cardType?.let { CardType.valueOf(it) } ?: CardType.Visa,
        expiryMonth = paymentCardResponse.expirationMonth ?: "",
        expiryYear = paymentCardResponse.expirationYear ?: "",
    )
}

/**
 * Null for a null or empty list, so callers can chain with ?.
 */
private fun getFirstShipment(shipments: List<ShipmentResponse>?) =
    shipments?.let {
        if (it.isNotEmpty()) it.first() else null
    }

/**
 * -1 means no progress is known and matches the default used when there is no qualifier.
 */
fun calculateDeliveryProgress(closenessQualifier: ClosenessQualifier): Int =
    closenessQualifier.percentageCompleted?.toInt() ?: -1

/**
 * Builds a fixed three-step timeline. A "Cancelled" entry anywhere wins, then "Return Initiated",
 * then the HD or collection path. Each step takes the date of the last matching history entry, or
 * null if none matches.
 */
private fun List<HistoryResponse>.mapShippingStatuses(
    orderDate: String,
    fulfillmentType: String,
): List<ShippingStatus> {
    return if (this.any {
            it.status == "Cancelled"
        }) listOf(
        ShippingStatus.CONFIRMED.apply {
            date = orderDate
        },
        ShippingStatus.EMPTY,
        ShippingStatus.CANCELLED.apply {
            date = this@mapShippingStatuses.findLast { item ->
                item.status == "Cancelled"
            }?.date
        }
    ) else if (this.any { it.status == "Return Initiated" })
        listOf(
            ShippingStatus.CONFIRMED.apply {
                date = orderDate
            },
            ShippingStatus.RETURN_INIT.apply {
                date =
                    this@mapShippingStatuses.findLast { it.status == "Return Initiated" }?.date
            },
            ShippingStatus.RETURN_COMPLETED.apply {
                date = this@mapShippingStatuses.findLast {
                    it.status == "Return Completed"
                }?.date
            }
        ) else if (fulfillmentType == FulfillmentType.HD.name)
        // Home delivery path: Processing, handed to courier, delivered.
        listOf(
            ShippingStatus.CONFIRMED.apply {
                date = this@mapShippingStatuses.findLast {
                    it.status == "Processing"
                }?.date
            },
            ShippingStatus.HANDED_TO_COURIER.apply {
                date = this@mapShippingStatuses.findLast {
                    it.status == "Handed Over to Courier"
                }?.date
            },
            ShippingStatus.DELIVERED.apply {
                date = this@mapShippingStatuses.findLast {
                    it.status == "Delivered"
                }?.date
            }
        )
    else listOf(
        ShippingStatus.CONFIRMED.apply {
            // Every type other than HD, including CNC and NONE, follows the collection path.
            date = this@mapShippingStatuses.findLast {
                it.status == "Processing"
            }?.date
        },
        ShippingStatus.READY_FOR_COLLECTION.apply {
            date = this@mapShippingStatuses.findLast {
                it.status == "Ready For Collection"
            }?.date
        },
        ShippingStatus.COLLECTED.apply {
            date = this@mapShippingStatuses.findLast {
                it.status == "Collected"
            }?.date
        }
    )
}

/**
 * Copies the fields one to one, without defaults, so nulls pass through unchanged.
 */
private fun RemovedItemsResponse.mapRemovedItems() = RemovedItems(
    productId = productId,
    skuId = skuId,
    name = name,
    imageUrl = imageUrl,
    errorCode = errorCode,
    quantity = quantity,
    seqNumber = seqNumber
)

/**
 * Exact, case-sensitive match on the area code.
 */
private fun List<String>.checkAreaOutOfStock(): Boolean = this.any {
    it == "PRODUCTS_OOS_IN_AREA"
}

/**
 * Matches only the exact code "PRODUCTS_OOS". "PRODUCTS_OOS_IN_AREA" alone does not set it.
 */
private fun List<String>.checkOutOfStock(): Boolean = this.any {
    it == "PRODUCTS_OOS"
}
