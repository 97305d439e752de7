/*
 * Holds the wishlist screen state and runs wishlist and basket operations through the repositories
 * for the store in dataCaching.storeId. Each operation sets the app state to PROGRESS, calls a
 * repository and hands the result's app state to AppStateManager. Only on success does it publish
 * the new wishlist, remember its id and update the menu badge. Removal and move-to-basket share
 * the remembered wishlist id, and removal fetches the wishlist first when no id is known.
 * Move-to-basket emits the moved product's name when the wishlist removal succeeds, and
 * resetAddedItem overwrites that name.
 */
package com.ralvilix.core.presentation.wishlist.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.digital.core.util.DataCaching
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch

class WishlistViewModel(
    private val wishlistRepository: WishlistRepository,
    private val orderRepository: OrderRepository,
    private val menuItemBadgeManager: MenuItemBadgeManager,
    private val wishListAnalyticsLogger: WishListAnalyticsLogger,
    private val dataCaching: DataCaching
) :
    BaseViewModel() {
    /**
     * Set from every successful wishlist response and used as the target id for removals.
     */
    private var currentWishlistId: String? = null
    private val _wishlist = MutableLiveData<Wishlist>()
    val wishlist: LiveData<Wishlist> = _wishlist

    private val _productMovedToBasket = MutableLiveData<String>()
    val productMovedToBasket: LiveData<String> = _productMovedToBasket

    /**
     * This is a suspend function so that removeFromWishlist can wait for it before removing. On
     * failure only the app state changes, and the previous wishlist and id stay.
     */
    suspend fun getWishlist() {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${Wishlist::class.java}")
        val result = wishlistRepository.getWishlist(dataCaching.storeId)
        var data: Wishlist? = null
        if (result is Result.Success) {
            data = result.data
        }
        // Runs for failures too, so the PROGRESS state set above is always replaced by the
        // result's state.
        AppStateManager.handleState(result.appState)
        data?.let {
            _wishlist.value = it
            currentWishlistId = it.id
            // The view event is logged only when there are products. The badge below is still
            // updated for an empty list, with a count of 0.
            if (!it.products.isNullOrEmpty()) {
                wishListAnalyticsLogger.viewWishListEvent(it.products)
            }
            menuItemBadgeManager.updateCounter(
                MenuItemBadgeManager.Action.WISHLIST_LOADED,
                it.products.size
            )
        }
    }

    fun addToWishlist(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Wishlist::class.java}")
            val result = wishlistRepository.addToWishlist(product, dataCaching.storeId)
            var data: Wishlist? = null
            if (result is Result.Success) {
                data = result.data
            }
            AppStateManager.handleState(result.appState)
            if (data != null) {
                _wishlist.value = data
                currentWishlistId = data.id
                menuItemBadgeManager.updateCounter(MenuItemBadgeManager.Action.ADD_TO_WISHLIST)
                wishListAnalyticsLogger.addToWishList(product)
            }
        }
    }

    fun removeFromWishlist(product: Product) {
        viewModelScope.launch {
            // The fetch is tried only once. If it fails to give an id, the removal is still
            // attempted.
            if (currentWishlistId.isNullOrEmpty()) {
                getWishlist()
            }
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Wishlist::class.java}")
            val result =
                wishlistRepository.removeFromWishlist(
                    product,
                    currentWishlistId ?: "",
                    dataCaching.storeId
                )
            var data: Wishlist? = null
            if (result is Result.Success) {
                data = result.data
            }
            AppStateManager.handleState(result.appState)
            data?.let {
                _wishlist.value = it
                currentWishlistId = it.id
                menuItemBadgeManager.updateCounter(MenuItemBadgeManager.Action.DELETE_FROM_WISHLIST)
            }
        }
    }

    fun moveToBasket(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            // Adds exactly one unit of the product to the basket.
            val result = orderRepository.addToBasket(product, 1, dataCaching.storeId)
            var data: Order? = null
            if (result is Result.Success) {
                data = result.data
            }
            AppStateManager.handleState(result.appState)
            data?.let {
                // The wishlist entry is removed only when the returned order lists this product
                // id. Otherwise the coroutine ends here and the item stays in the wishlist.
                if (!it.productList.any { p -> (p.productId == product.productId) }) return@launch
                AppStateManager.handleState(AppState.PROGRESS)
                Logger.d("ResponseType type -> ${Wishlist::class.java}")
                val removeResult =
                    wishlistRepository.removeFromWishlist(
                        product,
                        currentWishlistId ?: "",
                        dataCaching.storeId
                    )
                var updatedWishlist: Wishlist? = null
                if (removeResult is Result.Success) {
                    updatedWishlist = removeResult.data
                }
                AppStateManager.handleState(removeResult.appState)
                updatedWishlist?.let { wishlist ->
                    _wishlist.value = wishlist
                    currentWishlistId = wishlist.id
                    // Reached only when both the basket add and the wishlist removal succeed.
                    _productMovedToBasket.value = product.productName
                    menuItemBadgeManager.updateCounter(MenuItemBadgeManager.Action.MOVE_TO_BASKET)
                }
            }
        }
    }

    fun resetAddedItem() {
        // Overwrites the last moved product name, so an observer that subscribes again gets this
        // value instead of that name.
        _productMovedToBasket.value = ""
    }
}
