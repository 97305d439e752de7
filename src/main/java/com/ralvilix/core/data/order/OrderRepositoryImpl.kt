/*
 * Implements the order repository by sending each domain call as one OrderApi request and passing
 * the response through getResult with a mapper. Basket, shipment, payment and loyalty calls are
 * mapped to Order, coupon calls to OrderWithCoupon, and store lookups to a list of Store. Basket
 * and shipment requests also send environment.locale. For shipment updates, mapShipmentRequest
 * builds a single ShipmentRequest from the order's selected fulfillment type and delivery slot,
 * and mapStoreContacts fills in its contact details.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory.getResult
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper
import com.ralvilix.core.data.order.model.ShipmentRequest
import com.ralvilix.core.data.order.model.ShipmentRequestBody
import com.ralvilix.core.data.profile.address.mapAddressBody
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.product.model.Product
import java.net.URLEncoder

/**
 * Holds no state beyond these collaborators, and each override makes exactly one OrderApi call.
 */
class OrderRepositoryImpl(
    private val orderApi: OrderApi,
    private val mapper: OrderMapper,
    private val orderWithCouponMapper: OrderWithCouponMapper,
    private val storeMapper: StoreMapper,
    private val environment: Environment
) : OrderRepository {

    override suspend fun addToBasket(product: Product, quantity: Int, storeId: String): Result<Order> =
        getResult(mapper) {
            // A new item has no line id yet, so seqNumber is null. storeId travels in both
            // the body and the call.
            orderApi.addToBasket(
                OrderItem(product.productId, product.skuId, quantity, null, storeId),
                locale = environment.locale,
                storeId = storeId
            )
        }

    override suspend fun getBasket(storeId: String, mode: String?): Result<Order> =
        getResult(mapper) { orderApi.getBasket(locale = environment.locale, storeId = storeId, mode = mode) }

    /**
     * The basket line is picked by product.sequenceNo and quantity is null. Unlike add and update,
     * no storeId is set in the body or passed to the call.
     */
    override suspend fun removeFromBasket(product: Product): Result<Order> =
        getResult(mapper) {
            orderApi.deleteFromBasket(
                locale = environment.locale,
                body = OrderItem(product.productId, product.skuId, quantity = null, seqNumber = product.sequenceNo)
            )
        }

    /**
     * Sends the new quantity together with the product's existing sequenceNo so it applies to that
     * line. Here storeId goes only in the body, not as a separate call argument.
     */
    override suspend fun updateBasketItemQuantity(product: Product, quantity: Int, storeId: String): Result<Order> =
        getResult(mapper) {
            orderApi.updateBasketItemQuantity(
                locale = environment.locale,
                body = OrderItem(
                    productId = product.productId,
                    skuId = product.skuId,
                    quantity = quantity,
                    seqNumber = product.sequenceNo,
                    storeId = storeId
                )
            )
        }

    /**
     * The code is URL-encoded as UTF-8, so reserved characters survive the request. For example,
     * "SAVE 10&X" becomes "SAVE+10%26X".
     */
    override suspend fun applyCoupon(couponCode: String): Result<OrderWithCoupon> =
        getResult(orderWithCouponMapper) { orderApi.applyCoupon(URLEncoder.encode(couponCode, "UTF-8")) }

    override suspend fun removeCoupon(couponCode: String): Result<OrderWithCoupon> =
        getResult(orderWithCouponMapper) { orderApi.removeCoupon(URLEncoder.encode(couponCode, "UTF-8")) }

    /**
     * The body names the fulfillment type by its toString() and always holds a one-element
     * shipment list.
     */
    override suspend fun updateShipment(order: Order, storeId: String): Result<Order> =
        getResult(mapper) {
            orderApi.updateShipmentDetails(
                body = ShipmentRequestBody(
                    fulfillmentType = order.selectedFulfillmentType.toString(),
                    shipment = listOf(
                        mapShipmentRequest(fulfillmentType = order.selectedFulfillmentType,
                            timeSlot = order.selectedDeliverySlot,
                            storeId = storeId)
                    )
                ),
                locale = environment.locale
            )
        }

    /**
     * Payment and loyalty updates send no locale, and the value is passed through unchanged.
     */
    override suspend fun updatePayment(paymentMethod: String): Result<Order> =
        getResult(mapper) { orderApi.updatePaymentMethod(paymentMethod) }

    private fun mapShipmentRequest(fulfillmentType: FulfillmentType, timeSlot: TimeSlot?, storeId: String):
        ShipmentRequest {
        var address: Address? = null
        var store: Store? = null
        // Home delivery carries an address; every other fulfillment type carries a store.
        when (fulfillmentType) {
            // The safe cast turns non-Address details into a null address. The hard cast for other
            // types throws ClassCastException if details is not a Store. For home delivery with
            // null details, addressId and address are null, newAddress is true and storeId falls
            // back to the argument.
            FulfillmentType.HD -> address = fulfillmentType.details as? Address
            else -> store = fulfillmentType.details as Store
        }
        // newAddress is true whenever the address has no id. That covers a new unsaved
        // address and also every store fulfillment, where address stays null.
        return ShipmentRequest(
            shipmentId = fulfillmentType.shipmentId,
            addressId = address?.id,
            address = address?.let(::mapAddressBody),
            // A collection store goes by its own id; home delivery by the delivery area's store.
            storeId = store?.id ?: storeId,
            shippingMethod = timeSlot?.shippingMethod,
            newAddress = address?.id == null,
            contactDetails = store?.address?.contactDetails.mapStoreContacts(),
            requestedDeliveryDate = timeSlot?.date,
            deliverySlotStartTime = timeSlot?.timeStart,
            deliverySlotEndTime = timeSlot?.timeEnd
        )
    }

    /**
     * A null receiver or null fields become empty strings. For home delivery the store is null, so
     * every name and email is empty and MobileNumber gets two nulls.
     */
    private fun ContactDetails?.mapStoreContacts() =
        com.ralvilix.core.data.order.model.ContactDetails(
            firstName = this?.firstName.orEmpty(),
            email = this?.email.orEmpty(),
            lastName = this?.lastName.orEmpty(),
            phoneNumber = MobileNumber(this?.phone?.extension, this?.phone?.number)
        )

    /**
     * Store lookups share storeMapper and send no locale.
     */
    override suspend fun getStores(): Result<List<Store>> =
        getResult(storeMapper) { orderApi.getStores() }

    override suspend fun getProductStores(productId: String, skuId: String): Result<List<Store>> =
        getResult(storeMapper) { orderApi.getProductStores(productId, skuId) }

    /**
     * The points string is sent as given, with no parsing or range check here.
     */
    override suspend fun applyLoyaltyPoints(points: String): Result<Order> =
        getResult(mapper) { orderApi.applyLoyaltyPoints(points = points) }
}
