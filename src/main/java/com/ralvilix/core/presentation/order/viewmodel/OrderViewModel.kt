/*
 * Keeps checkout and order-history state for the screens: the current basket as an Order in
 * LiveData, plus coupon, fulfillment, payment, delivery-slot and shipment-update values. Most
 * changing calls follow one path: launch in viewModelScope, report PROGRESS to AppStateManager,
 * call OrderRepository or ProfileOrderRepository, report the Result's appState, and on
 * Result.Success replace _order with the returned Order, so a failure leaves the current order
 * unchanged. Order history is paged through getOrders, whose GenericPagingSource calls
 * searchOrders for each page. The store id comes from DataCaching, and under the "ae" flavor the
 * address's storeId is written into the cache or the slot before a shipment is sent. Analytics and
 * item checks read order.value, so they do nothing until an order has been set.
 */
package com.ralvilix.core.presentation.order.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.GenericPagingSource
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.loyalty.model.getEarnedPoints
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.ralvilix.digital.core.util.review.AppReviewManager
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class OrderViewModel(
    private val orderRepository: OrderRepository,
    private val profileOrderRepository: ProfileOrderRepository,
    private val orderEventLogger: OrderAnalyticsLogger,
    private val dataCaching: DataCaching,
    private val appEnvironment: Environment,
    private val appReviewManager: AppReviewManager
) : BaseViewModel() {

    /**
     * Last non-empty points value from a successful applyLoyaltyPoints, starting at 0.0;
     * setPayType also reuses it for its payment event.
     */
    private var loyaltyPointsApplied: Double = 0.0

    /**
     * Public and mutable, so other classes can write it directly; every successful repository call
     * here overwrites it.
     */
    val _order = MutableLiveData<Order>()
    val order: LiveData<Order> = _order

    private val _coupon = MutableLiveData<Coupon>()
    val coupon: LiveData<Coupon> = _coupon

    /**
     * Fired by checkIfEligibleForAppReview when the first page of orders holds more than one
     * order.
     */
    val isEligibleForAppReview = SingleLiveEvent<Unit>()

    /**
     * Holds Event(true) after a successful shipment update that was not made for a delivery slot,
     * and Event(null) after resetIsSihpmentUpdated.
     */
    private val _shipmentUpdatd = MutableLiveData<Event<Boolean?>>()
    val isDeliveryAddressUpdated: LiveData<Event<Boolean?>> = _shipmentUpdatd

    /**
     * postValue can be called from any thread; observers get the value later on the main thread.
     */
    fun resetIsSihpmentUpdated() = _shipmentUpdatd.postValue(Event(null))

    /**
     * viewModelScope runs on the main dispatcher, so the value is set on the main thread as
     * LiveData.value requires.
     */
    fun setOrderDetails(order: Order) {
        viewModelScope.launch {
            _order.value = order
        }
    }

    /**
     * Does nothing if no order has been loaded yet.
     */
    fun logPurchaseEvent(loyaltyEarned: String) {
        this.order.value?.let { order ->
            orderEventLogger.purchaseOrder(order, loyaltyEarned)
        }
    }

    fun logOrderConfirmationEvent(
        loyaltyEarned: String,
        screenName: String,
        screenClass: String
    ) {
        this.order.value?.let { order ->
            orderEventLogger.orderConfirmationEvent(order, loyaltyEarned, screenName, screenClass)
        }
    }

    private val _list = MutableLiveData<List<Order>>()
    val list: LiveData<List<Order>> = _list


    private val _hasOrders = MutableLiveData<Boolean>()
    val hasOrders: LiveData<Boolean> = _hasOrders

    private val _fulfillmentType = MutableLiveData<FulfillmentType>()
    val fulfillmentType: LiveData<FulfillmentType> = _fulfillmentType

    private val _paymentType = MutableLiveData<PaymentType>()
    val paymentType: LiveData<PaymentType> = _paymentType

    private val _selectedDeliverySlot = MutableLiveData<Event<TimeSlot?>>()
    val selectedDeliverySlot: LiveData<Event<TimeSlot?>> = _selectedDeliverySlot


    /**
     * Example: if the order's fulfillment details are an Address with storeId "12" and the cache
     * holds "7", the basket reloads for "12"; if both are "12", nothing happens. With no order, no
     * Address or a null storeId, it reloads for the cached store. The cache itself is not changed
     * here.
     */
    fun refreshBasketForArea() {
        order.value?.let { order ->
            val address = order.selectedFulfillmentType.details as? Address
            val storeId: String? = address?.storeId
            storeId?.let { currentId ->
                // Reload the basket only when the delivery address points to another store
                if (dataCaching.storeId != currentId) {
                    getCurrentOrder(currentId)
                }

            } ?: run {
                getCurrentOrder(dataCaching.storeId)
            }
        } ?: run {
            getCurrentOrder(dataCaching.storeId)
        }
    }

    /**
     * A null storeId is sent as an empty string; mode is passed through unchanged.
     */
    fun getCurrentOrder(storeId: String?, mode: String? = null) {
        Logger.d("multisite : CheckoutFragment  getCurrentOrder calling getbasket with store id ==  ${storeId}") ;
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val responseType = Order::class.java
            Logger.d("ResponseType type -> $responseType")
            val result = orderRepository.getBasket(storeId.orEmpty(), mode)
            val response = (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)
            response?.let {
                _order.value = it!!
            }
        }
    }

    /**
     * Fetches one page of "All" orders and returns it, or an empty list on failure. As side
     * effects, _list is replaced by that page, and _hasOrders becomes true on any non-empty page;
     * it is never set back to false here.
     */
    internal suspend fun searchOrders(pageNumber: Int): List<Order> {
        val availableItems = mutableListOf<Order>()
        val job = viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val responseType = List::class.java
            Logger.d("ResponseType type -> $responseType")

            val result = profileOrderRepository.getProfileOrders(
                "All",
                pageNumber
            )
            val response = (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)

            response?.let { r ->
                _list.value = r
                if (r.isNotEmpty()) {
                    _hasOrders.value = true
                }
                availableItems.addAll(r)
            }
        }
        // Waits for the launched job so that availableItems is filled before it is returned to the
        // paging source.
        job.join()
        return availableItems
    }

    /**
     * Each call builds a new Pager with 20 items per page. cachedIn keeps loaded pages in
     * viewModelScope so collectors can reuse them, and the factory makes a new GenericPagingSource
     * each time Paging needs one.
     */
    fun getOrders(): Flow<PagingData<Order>> {
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { GenericPagingSource({ pageNumber -> searchOrders(pageNumber) }) }
        ).flow.cachedIn(viewModelScope)

    }

    fun getOrderDetails(orderNo: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val responseType = Order::class.java
            Logger.d("ResponseType type -> $responseType")
            // The cached store id is passed as is, even when it is null.
            val storeId = dataCaching.storeId
            val result = profileOrderRepository.getOrderDetails(orderNo,storeId)
            val response = (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)
            response?.let {
                _order.value = it
            }
        }
    }

    fun updateOrderShipment(order: Order, isSettingDeliverySlot: Boolean = false) {
        // The analytics event is logged before the request, so it is recorded even if the update
        // fails.
        orderEventLogger.selectShippingInfo(order)
        Logger.d("Multisite calling updateOrderShipment") ;
        // Multisite store selection only applies to the "ae" flavor
        if (appEnvironment.flavorName == "ae") {
            val address = order.selectedFulfillmentType.details as? Address
            // The store id is replaced only when the address has one, but preferredArea is always
            // overwritten, and becomes null when the details are not an Address.
            address?.storeId?.let { dataCaching.storeId = it }
            dataCaching.preferredArea = address?.area?.name
            Logger.d("Multisite store id == ${address?.storeId}") ;
        }
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val responseType = Order::class.java
            Logger.d("ResponseType type -> $responseType")
            // Read after the cache update above, so the request goes to the newly selected store.
            val storeId = dataCaching.storeId
            val result = orderRepository.updateShipment(order = order, storeId = storeId.orEmpty())
            val response = (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)
            response?.let {
                Logger.d("multisite _shipmentUpdatd updated  updateOrderShipment to $it") ;
                // setDeliverySlot passes true here because it publishes its own slot event, so no
                // shipment event is sent.
                if(!isSettingDeliverySlot){
                    _shipmentUpdatd.postValue(Event(true))
                }
                // This is set at once, while the shipment event was only posted, so order
                // observers see the new order first.
                _order.value = it
            }
        }
    }


    private fun updatePaymentMethod(paymentType: PaymentType) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val responseType = Order::class.java
            Logger.d("ResponseType type -> $responseType")
            // Sends the string form of paymentType as the payment method.
            val result = orderRepository.updatePayment(paymentMethod = "$paymentType")
            val response = (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)
            response?.let {
                _order.value = it
            }
        }
    }

    fun applyLoyaltyPoints(points: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val responseType = Order::class.java
            Logger.d("ResponseType type -> $responseType")
            val result = orderRepository.applyLoyaltyPoints(points)
            val response = (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)
            response?.let {
                _order.value = it
                // Example: "250" stores 250.0 and logs a payment event if a payment type is
                // chosen; "" keeps the previous value; "0" stores 0.0 and logs nothing.
                loyaltyPointsApplied = if (points.isNotEmpty()) {
                    points.toDouble()
                } else
                    loyaltyPointsApplied
                if (loyaltyPointsApplied > 0) {
                    paymentType.value?.let { type ->
                        orderEventLogger.selectPaymentInfo(
                            it,
                            type,
                            loyaltyPointsApplied
                        )
                    }
                }
            }
        }
    }

    fun setFulfillmentType(fulfillmentType: FulfillmentType) {
        viewModelScope.launch {
            _fulfillmentType.value = fulfillmentType
        }
    }

    /**
     * A null type clears the LiveData and makes no request and logs no event.
     */
    fun setPayType(paymentType: PaymentType?) {
        viewModelScope.launch {
            _paymentType.value = paymentType
            paymentType?.let { pType ->
                updatePaymentMethod(pType)
                order.value?.let { order ->
                    orderEventLogger.selectPaymentInfo(order, pType, loyaltyPointsApplied)
                }
            }
        }
    }

    fun applyCoupon(couponCode: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val responseType = OrderWithCoupon::class.java
            Logger.d("ResponseType type -> $responseType")
            val result = orderRepository.applyCoupon(couponCode)
            val orderWithCoupon = (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)
            val coupon = orderWithCoupon?.coupon
            val order = orderWithCoupon?.order
            // A successful coupon replaces the order and leaves _coupon as it was; a failed one is
            // published through _coupon and the order stays. If the response has no coupon,
            // neither changes.
            if (coupon != null) {
                if (coupon.isSuccess) {
                    _order.value = order
                } else
                    _coupon.value = coupon
            }
        }
    }

    fun removeCoupon(couponCode: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val responseType = OrderWithCoupon::class.java
            Logger.d("ResponseType type -> $responseType")
            val result = orderRepository.removeCoupon(couponCode)
            val orderWithCoupon = (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)
            val coupon = orderWithCoupon?.coupon
            val order = orderWithCoupon?.order
            // Same handling as applyCoupon, for the removal response.
            if (coupon != null) {
                if (coupon.isSuccess) {
                    _order.value = order
                } else
                    _coupon.value = coupon
            }
        }
    }

    /**
     * Changes the given TimeSlot and the current Order object in place before sending the shipment
     * update. If no order is set, only the slot event is published.
     */
    fun setDeliverySlot(deliverySlot: TimeSlot) {
        viewModelScope.launch {
            if (appEnvironment.flavorName == "ae") {
                val address = order.value?.selectedFulfillmentType?.details as? Address
                address?.let {
                    deliverySlot.slotArea = it.storeId
                }
                Logger.d("Multisite store id == ${address?.storeId}")
            }
            _selectedDeliverySlot.postValue(Event(deliverySlot))
            _order.value?.let { order ->
                order.selectedDeliverySlot = deliverySlot
                // true suppresses the shipment event, since the slot event has already been
                // posted.
                updateOrderShipment(order,true);
            }
        }
    }

    fun clearSelectedDeliverySlots() {
        // Event(null) clears the slot for observers without touching the order.
        _selectedDeliverySlot.postValue(Event(null))
    }

    /**
     * A null order is ignored, so the current order stays.
     */
    fun updateOrder(order: Order?) {
        order?.let {
            _order.value = it
        }
    }

    /**
     * Only the order's subTotal is used, together with the ratio the caller passes in.
     */
    fun getEarnedPointsForOrder(order: Order, loyaltyEarnRatio: Double) =
        getEarnedPoints(order.subTotal, loyaltyEarnRatio)

    fun initAppReview() = appReviewManager.init()

    fun launchAppReview(activity: Activity, launchDoneCallback: () -> Unit) {
        appReviewManager.launchReviewFlow(activity, launchDoneCallback)
    }

    fun shouldLaunchAppReview(): Boolean = appReviewManager.canLaunchReview()

    /**
     * Only page 0 is fetched; more than one order there is enough to fire the event, and a failure
     * counts as no orders.
     */
    fun checkIfEligibleForAppReview() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val responseType = List::class.java
            Logger.d("ResponseType type -> $responseType")
            val result = profileOrderRepository.getProfileOrders(
                "All",
                0
            )
            val orderList = (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)
            val ordersList = orderList?.toMutableList() ?: mutableListOf()
            if (ordersList.isNotEmpty() && ordersList.size > 1) {
                Logger.d("OrderReview order count ${ordersList.size}")
                isEligibleForAppReview.call()
            }
        }
    }

    /**
     * Returns the names of items removed from the current order, skipping null names. It returns
     * an empty list when there is no order or no removed items, and the order is not changed.
     */
    fun checkIfItemOfflineAndRemoved(): MutableList<String> {
        val itemNames: MutableList<String> = mutableListOf()
        order.value?.let { order ->
            if (order.removedItemsList?.isNotEmpty().safeGet()) {
                val removedItems: MutableList<RemovedItems> = mutableListOf()
                // The list is copied before iterating, so the loop reads a snapshot of the order's
                // list.
                removedItems.addAll(order.removedItemsList!!)
                removedItems.forEach { it ->
                    it.name?.let {
                        itemNames.add(it)
                    }
                }
            }
        }
        return itemNames
    }

}
