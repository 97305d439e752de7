/*
 * Keeps the basket and wishlist badge counts as two StateFlows that start from the constructor
 * values and are exposed under read-only types. Callers report events through updateCounter, which
 * turns each Action into a signed delta on one or both counters.
 */
package com.ralvilix.core.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MenuItemBadgeManager(
    basketInitialCount:Int = 0,
    wishlistInitialCount:Int = 0
) {

    enum class Action {
        BASKET_LOADED, WISHLIST_LOADED,
        MOVE_TO_BASKET, MOVE_TO_WISHLIST,
        ADD_TO_BASKET, ADD_TO_WISHLIST,
        DELETE_FROM_BASKET, DELETE_FROM_WISHLIST,
        BASKET_EMPTY, WISHLIST_EMPTY,
        BASKET_QUANTITY_CHANGE
    }

    private val basketItemCounter = MutableStateFlow(basketInitialCount)
    val basketItemCount = basketItemCounter as StateFlow<Int>

    private val wishlistItemCounter = MutableStateFlow(wishlistInitialCount)
    val wishlistItemCount = wishlistItemCounter as StateFlow<Int>

    private fun setBasketCounter(count: Int) {
        // Adds a signed delta instead of setting the value, so every update, absolute ones
        // included, goes through this addition.
        basketItemCounter.value += count
    }

    private fun setWishlistCounter(count: Int) {
        wishlistItemCounter.value += count
    }

    fun updateCounter(action: Action, changeCount: Int = 0) {
        when (action) {
            // Turns an absolute count into a delta: with 3 shown and 5 loaded, 5 - 3 = 2 is added,
            // leaving 5.
            Action.BASKET_LOADED -> setBasketCounter(changeCount - basketItemCounter.value)
            Action.WISHLIST_LOADED -> setWishlistCounter(changeCount - wishlistItemCounter.value)
            Action.MOVE_TO_BASKET -> {
                setBasketCounter(1)
                setWishlistCounter(-1)
            }

            Action.MOVE_TO_WISHLIST -> {
                // The basket drops by the moved line's quantity while the wishlist gains one
                // entry, so moving a line of 2 takes the basket from 5 to 3.
                setBasketCounter(-changeCount)
                setWishlistCounter(1)
            }

            Action.ADD_TO_BASKET -> setBasketCounter(changeCount)
            Action.ADD_TO_WISHLIST -> setWishlistCounter(1)
            Action.DELETE_FROM_BASKET -> setBasketCounter(-changeCount)
            Action.DELETE_FROM_WISHLIST -> setWishlistCounter(-1)
            Action.BASKET_EMPTY -> setBasketCounter(-basketItemCounter.value)
            Action.WISHLIST_EMPTY -> setWishlistCounter(-wishlistItemCounter.value)
            Action.BASKET_QUANTITY_CHANGE -> setBasketCounter(changeCount)
        }
    }

}
