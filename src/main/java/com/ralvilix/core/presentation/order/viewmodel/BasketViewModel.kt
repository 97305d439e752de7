/*
 * Holds the basket screen's state and sends each basket, wishlist and coupon action to the
 * repositories. Each action except getOrder sets the global app state to progress, waits for a
 * repository call, then sets the app state from the result. Only a successful order updates the
 * shared basket LiveData, logs analytics and changes the menu badge counter by a computed amount.
 * getBasket, removeFromBasket, updateItemQuantity, moveToWishlist and the coupon methods launch in
 * viewModelScope, while the add and reorder methods return liveData builders that run only while
 * observed and emit their outcome.
 */
package com.ralvilix.core.presentation.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.presentation.MenuItemBadgeManager.Action
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.orhanobut.logger.Logger

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class BasketViewModel(
    private val orderRepository: OrderRepository,
    private val wishlistRepository: WishlistRepository,
    private val menuItemBadgeManager: MenuItemBadgeManager,
    private val eventLogger: AppAnalyticsLogger,
    private val orderEventLogger: OrderAnalyticsLogger,
    private val wishListAnalyticsLogger: WishListAnalyticsLogger,
    private val dataCaching: DataCaching,
) : BaseViewModel() {

    /**
     * Holds the last order returned by a successful repository call. Every successful load or
     * change writes it, so observers always see the server's version of the basket.
     */
    private val _basket = MutableLiveData<Order>()
    val basket: LiveData<Order> = _basket

    /**
     * Set by applyCoupon on every outcome, and by removeCoupon only when removal fails.
     */
    private val _coupon = MutableLiveData<Coupon>()
    val coupon: LiveData<Coupon> = _coupon

    /**
     * Loads the basket for the cached store id and resets the badge to the total selected
     * quantity. For example, lines of 2 and 3 items give BASKET_LOADED with 5.
     */
    fun getBasket() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val storeId = dataCaching.storeId
            Logger.d("Multisite calling getBasket StoreID = $storeId")
            val result = orderRepository.getBasket(storeId)
            val order = if (result is Result.Success) result.data else null
            // The app state is set before the order is checked, so a failed call still replaces
            // the progress state with the result's state.
            AppStateManager.handleState(result.appState)
            order?.let {
                _basket.value = order

                // The view-cart event is skipped for an empty basket, but the badge is still set,
                // to 0.
                if (order.productList.isNotEmpty()) {
                    orderEventLogger.viewCart(order.productList)
                }

                menuItemBadgeManager.updateCounter(
                    Action.BASKET_LOADED,
                    order.productList.sumOf { it.quantitySelected }
                )
            }
        }
    }

    private val _isBasketUpdated = MutableLiveData<Boolean>()
    val isBasketUpdated: LiveData<Boolean> = _isBasketUpdated

    /**
     * Emits only on success, so an observer gets no value when the add fails. The badge grows by
     * the requested quantity, not by what the server stored.
     */
    fun addToBasket(product: Product, quantity: Int) = liveData {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${Order::class.java}")
        val result =
            orderRepository.addToBasket(product, quantity, dataCaching.storeId)
        val order = if (result is Result.Success) result.data else null
        AppStateManager.handleState(result.appState)
        if (order != null) {
            orderEventLogger.addToCart(product, quantity)
        }
        order?.let {
            // The liveData builder runs on the main dispatcher by default, so the LiveData value
            // can be set directly here.
            _basket.value = it
            emit(it)
            menuItemBadgeManager.updateCounter(Action.ADD_TO_BASKET, quantity)
        }
    }

    /**
     * Unlike addToBasket, this emits null on failure, so the observer always receives exactly one
     * value.
     */
    fun reorderLineItem(product: Product, quantity: Int) = liveData<Order?> {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${Order::class.java}")
        val response =
            orderRepository.addToBasket(product, quantity, dataCaching.storeId)
        // A failed call is treated as an empty success
        val result: Result<*> = if (response is Result.Success) response else Result.Success(null)
        // The wildcard Result type loses the Order type, so the data is cast back. It is null when
        // the call failed.
        val order = (if (result is Result.Success<*>) result.data else null) as Order?
        AppStateManager.handleState(result.appState)
        order?.let {
            _basket.value = it
            emit(it)
            menuItemBadgeManager.updateCounter(Action.ADD_TO_BASKET, quantity)
        } ?: emit(null)
    }

    /**
     * Adds the products one at a time. Each async job is awaited inside its own coroutineScope
     * before the loop moves on, so the calls never overlap and only one coroutine touches
     * failedProducts at a time. Emits the list of products that could not be added.
     */
    fun reOrderAllItems(productsList: List<Product>) = liveData {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${List::class.java}")

        val failedProducts = mutableListOf<Product>()
        // Each quantity is capped by stock; for example, 5 selected with stock 3 counts as 3.
        // Products with no stock are later subtracted as failures, so their share cancels out.
        val allItemsQuantity =productsList.sumOf { minOf(it.quantitySelected, it.stock) }
        for (item in productsList) {
            coroutineScope {
                val localJob = async {
                    // Out-of-stock products are marked failed without calling the repository.
                    if (item.stock<=0) {
                        failedProducts.add(item)
                        return@async
                    }
                    val itemQuantity = minOf(item.quantitySelected, item.stock)
                    val basketResult = orderRepository.addToBasket(item, itemQuantity, dataCaching.storeId)

                    // Only a Result.Error marks the product failed.
                    when (basketResult) {
                        is Result.Error -> failedProducts.add(item)
                        else -> Unit
                    }
                }
                localJob.await()
            }
        }

        // Always a Success, so the failed list is emitted even when it is empty.
        val result = Result.Success(failedProducts)

        AppStateManager.handleState(result.appState)
        result?.data?.let {
            emit(it)

            // The badge grows by the stock-capped quantity of the items that did not fail, e.g. items
            // of 3 and 2 with the 2 failing add 3.
            val quantity = allItemsQuantity - it.sumOf { minOf(it.quantitySelected, it.stock) }
            menuItemBadgeManager.updateCounter(Action.ADD_TO_BASKET, quantity)
        }
    }

    /**
     * The badge drops by the quantity held on the caller's product, not by a value from the
     * response.
     */
    fun removeFromBasket(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val result = orderRepository.removeFromBasket(product)
            val order = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            order?.let {
                _basket.value = order

                orderEventLogger.removeFromCart(product)

                menuItemBadgeManager.updateCounter(
                    Action.DELETE_FROM_BASKET,
                    product.quantitySelected
                )
            }
        }
    }

    /**
     * The badge changes by the new quantity minus the old one; for example, 2 to 5 adds 3 and 5 to
     * 2 subtracts 3. This requires the product passed in to still carry the old quantity.
     */
    fun updateItemQuantity(product: Product, quantity: Int) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val result = orderRepository.updateBasketItemQuantity(product, quantity, dataCaching.storeId)
            val order = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            order?.let {
                _basket.value = order
                menuItemBadgeManager.updateCounter(
                    Action.BASKET_QUANTITY_CHANGE,
                    quantity - product.quantitySelected
                )
            }
        }
    }

    /**
     * Runs in two steps: first it adds the product to the wishlist. It removes the product from
     * the basket only if the returned wishlist contains a product with the same productId. If the
     * add fails, or the product is not found, the basket and badge stay unchanged.
     */
    fun moveToWishlist(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Wishlist::class.java}")
            val addToWishListResult = wishlistRepository.addToWishlist(product, dataCaching.storeId)
            val wishlist = if (addToWishListResult is Result.Success) addToWishListResult.data else null
            AppStateManager.handleState(addToWishListResult.appState)
            if (wishlist != null) {
                wishlist.products.find { it.productId == product.productId }?.let {
                    wishListAnalyticsLogger.addToWishList(product)

                    // A second progress state is set for the removal call, which follows the
                    // wishlist call.
                    AppStateManager.handleState(AppState.PROGRESS)
                    Logger.d("ResponseType type -> ${Order::class.java}")
                    val removeFromBasketResult = orderRepository.removeFromBasket(product)
                    val order = if (removeFromBasketResult is Result.Success) removeFromBasketResult.data else null
                    AppStateManager.handleState(removeFromBasketResult.appState)
                    order?.let {
                        _basket.value = order
                        menuItemBadgeManager.updateCounter(
                            Action.MOVE_TO_WISHLIST,
                            product.quantitySelected
                        )
                    }
                }
            }
        }
    }

    /**
     * The coupon is published whatever its outcome, so the screen can show a rejection. The basket
     * is replaced only when the coupon succeeds.
     */
    fun applyCoupon(couponCode: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${OrderWithCoupon::class.java}")
            val result = orderRepository.applyCoupon(couponCode)
            val orderWithCoupon = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            orderWithCoupon?.let {
                if (it.coupon.isSuccess) {
                    _basket.value = it.order
                    _coupon.value = it.coupon
                } else {
                    _coupon.value = it.coupon
                }
            }
        }
    }

    /**
     * On success only the basket is replaced and the coupon LiveData keeps its last value. On
     * failure the coupon is published.
     */
    fun removeCoupon(couponCode: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${OrderWithCoupon::class.java}")
            val result = orderRepository.removeCoupon(couponCode)
            val orderWithCoupon = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            orderWithCoupon?.let {
                if (it.coupon.isSuccess) {
                    _basket.value = it.order
                } else {
                    _coupon.value = it.coupon
                }
            }
        }
    }

    /**
     * Logs a begin-checkout event on every call while a basket is loaded. Returns null before any
     * successful basket load.
     */
    fun getOrder(): Order? {
        basket.value?.let {
            orderEventLogger.beginCheckout(it)
        }
        return basket.value
    }

}
