package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.AppBrand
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
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.order.model.ShippingStatus
import com.ralvilix.core.utils.capitalizeWords

fun mapOrderResponse(responseModel: OrderResponse, brandName: AppBrand): Order = with(responseModel) {
    Order(
        id = this.id ?: "",
        orderNo = this.orderNo ?: "",
        orderDate = this.orderDate ?: "",
        orderTotal = this.mapOrderTotal(),
        remainingAmount = this.balanceAmountForPayment ?: 0.0,
        productsList = this.lineItems.orEmpty().map { it.mapProductDetail(brandName) },
        productsCount = this.lineItems?.size ?: 0,
        totalGrossPrice = this.priceInfoResponse?.discountedItemSubTotal ?: 0.0,
        priceDelivery = this.priceInfoResponse?.discountedShippingCharge?.grossPrice ?: 0.0,
        taxPercentage = this.priceInfoResponse?.tax?.taxPercentage ?: 0.0,
        taxAmount = this.priceInfoResponse?.tax?.amount ?: 0.0,
        appliedAdjustments = this.priceInfoResponse?.adjustments?.map {
            Adjustment(
                name = it.adjustmentName ?: "",
                grossPrice = it.grossPrice ?: 0.0,
            )
        } ?: listOf(),
        maxBenefitInfo = this.priceInfoResponse?.maxBenefitInfo?.let {
            Adjustment(
                name = it.calloutMessage,
                grossPrice = it.discountPercentage ?: 0.0,
            )
        },
        remainingAmountOrderStatus = status?.lowercase()?.capitalizeWords() ?: "",
        deliveryDetails = mapFulfillmentDetails(this.shipments),
        paymentDetails = this.payments?.mapPaymentType(this.shipments),
        orderMobileNumber = this.email ?: getFirstShipment(this.shipments)?.shippingAddress?.email ?: "",
        pointsRedeem = this.payments?.mapRedeemedPoints() ?: 0,
        valueRedeem = this.payments?.mapRedeemedValue() ?: 0,
        appliedCoupons = appliedCoupons?.map {
            AppliedCoupon(
                couponCode = it.couponCode,
                promotionTitle = it.promotionTitle,
                discountAmount = it.discountAmount,
                discountPercentage = it.discountPercentage,
            )
        } ?: emptyList(),
        closenessQualifiers = getFirstShipment(this.shipments)?.priceInfoResponse?.closenessQualifiers?.firstOrNull()?.message
            ?: "",
        deliveryProgress = getFirstShipment(this.shipments)?.priceInfoResponse?.closenessQualifiers?.firstOrNull()
            ?.let { calculateDeliveryProgress(it) } ?: -1,
        shippingStatuses = getFirstShipment(this.shipments)
            ?.history
            ?.mapShippingStatuses(
                orderDate = orderDate ?: "",
                fulfillmentType = getFirstShipment(this.shipments)?.fulfilmentType ?: FulfillmentType.HD.name,
            ) ?: emptyList(),
        invoiceUrl = this.shipments?.firstOrNull()?.invoiceUrl,
        minAllowedCartAmount = this.minAllowedCartAmount ?: 0.0,
        deliverySlot = getFirstShipment(this.shipments)?.mapDeliverySlot(),
        extraDeliveryCharges = this.shipments?.firstOrNull()?.priceInfoResponse?.extraDeliveryCharge?.grossPrice,
        removedItems = this.removedItems.orEmpty().map { removedItemsResponse ->
            removedItemsResponse.mapRemovedItems()
        },
        orderOutOfStock = cartErrors?.checkAreaOutOfStock() ?: false,
        cartErrors = cartErrors?.checkOutOfStock() ?: false
    )
}

/**
 * A positive outstanding balance wins over the full price. With balance 40.0 and gross 100.0 the
 * total is 40.0. With balance 0.0 or null it is 100.0.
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
 * Only the first shipment decides the type. FulfillmentType.valueOf throws
 * IllegalArgumentException when fulfilmentType is not an exact entry name.
 */
private fun mapFulfillmentDetails(shipments: List<ShipmentResponse>?): FulfillmentType =
    if (shipments.isNullOrEmpty()) FulfillmentType.NONE else shipments.first().let {
        it.fulfilmentType?.let { fulfilment ->
            FulfillmentType.valueOf(fulfilment).apply {
                shippingMethod = it.shippingMethod ?: ""
                shipmentId = it.shipmentId ?: ""
                details = when (fulfilment) {
                    FulfillmentType.HD.name -> it.shippingAddress?.mapAddressResponse()
                    FulfillmentType.CNC.name -> it.mapCollectionStore()
                    else -> null
                }
            }
        } ?: run {
            // Without a fulfilmentType, the type is inferred from the fields present, in this
            // order: a collection centre name means CNC, then an address means HD, then a bare
            // shipmentId means HD. Anything else is NONE.
            if (it.collectionCenterName != null) FulfillmentType.CNC.apply {
                details = it.mapCollectionStore()
            } else if (it.shippingAddress != null) FulfillmentType.HD.apply {
                details = it.shippingAddress.mapAddressResponse()
            } else if (it.shipmentId != null) FulfillmentType.HD.apply {
                shipmentId = it.shipmentId
            } else FulfillmentType.NONE
        }
    }

/**
 * Both the collection centre and the store details must be present, otherwise there is no store.
 */
private fun ShipmentResponse.mapCollectionStore() =
    if (this.collectionCenter != null && this.storeDetails != null)
        this.storeDetails.mapStore(this.shippingAddress)
    else null

/**
 * No requested date means no slot. The other fields are left blank and disabled.
 */
private fun ShipmentResponse.mapDeliverySlot(): TimeSlot? = this.requestedDeliveryDate?.let {
    TimeSlot(
        name = "",
        isEnabled = false,
        requestedDeliveryDate = it,
        deliverySlotStartTime = this.deliverySlotStartTime ?: "",
        deliverySlotEndTime = this.deliverySlotEndTime ?: "",
        "",
        "",
        false,
    )
}


/**
 * Returns null whenever there are no shipments, even if payments exist, because contact details
 * come from the first shipment's address.
 */
private fun List<PaymentResponse>.mapPaymentType(shipments: List<ShipmentResponse>?): PaymentType? {
    return if (shipments.isNullOrEmpty()) {
        null
    } else {
        val orderedAddress = shipments.first().shippingAddress
        // Keeps only methods that exactly name a PaymentType other than Loyalty, so the valueOf
        // below cannot throw.
        return filter { payment ->
            payment.run {
                PaymentType.values().any { it.name == payment.paymentMethod && it != PaymentType.Loyalty }
            }
        }.mapNotNull {
            it.paymentMethod?.let { paymentMethod ->
                PaymentType.valueOf(paymentMethod)
                    .apply {
                        details = when (paymentMethod) {
                            PaymentType.COD.name -> orderedAddress?.mapContactDetails()
                            // Card details are read from the last payment in the whole list,
                            // whichever method that payment has.
                            PaymentType.CreditCard.name -> this@mapPaymentType.last().paymentCard
                                ?.let { card -> mapCardResponse(card) }
                            PaymentType.ApplePay.name -> orderedAddress?.mapContactDetails()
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
 * Only the first payment carrying loyalty data is counted. None gives 0.
 */
private fun List<PaymentResponse>.mapRedeemedPoints() =
    this.find {
        it.loyalty != null
    }?.loyalty?.pointsRedeemed?.mapLoyaltyPoints()?.toLong() ?: 0L


private fun List<PaymentResponse>.mapRedeemedValue() =
    this.find {
        it.loyalty != null
    }?.loyalty?.redeemedValue?.mapLoyaltyRedeemedPoints()?.toLong() ?: 0L

/**
 * A null cardType falls back to Visa. A name that is not a CardType entry makes valueOf throw.
 */
fun mapCardResponse(paymentCardResponse: PaymentCardResponse): Any {
    return Card(
        id = "",
        cardHolder = paymentCardResponse.cardHolderName ?: "",
        cardNumber = paymentCardResponse.cardNumber ?: "",
        cardNumberHidden = paymentCardResponse.cardNumber,
        cardImage = paymentCardResponse.cardType?.let { CardType.valueOf(it) } ?: CardType.Visa,
        expireMonth = paymentCardResponse.expirationMonth ?: "",
        expireYear = paymentCardResponse.expirationYear ?: "",
        token = null
    )
}

private fun getFirstShipment(shipments: List<ShipmentResponse>?) =
    shipments?.let {
        if (it.isNotEmpty()) it.first() else null
    }

/**
 * Returns -1 when the qualifier has no percentage, the same value used when there is no qualifier
 * at all.
 */
fun calculateDeliveryProgress(closenessQualifier: ClosenessQualifier): Int =
    closenessQualifier.percentageCompleted?.toInt() ?: -1

/**
 * Precedence is a cancellation, then a return, then the fulfilment type. Any type other than HD
 * gets the collection timeline. Each step's date comes from the last history entry with that exact
 * status, or null if there is none.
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
        listOf(
            ShippingStatus.CONFIRMED.apply {
                // Unlike the cancel and return timelines, the HD and collection confirmation dates
                // come from "Processing", not from the order date.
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
 * Matches are exact and case-sensitive. The area check and the plain check are independent flags.
 */
private fun List<String>.checkAreaOutOfStock(): Boolean = this.any {
    it == "PRODUCTS_OOS_IN_AREA"
}

private fun List<String>.checkOutOfStock(): Boolean = this.any {
    it == "PRODUCTS_OOS"
}
