package com.ralvilix.core.presentation.wishlist

import com.ralvilix.core.domain.product.model.Product

/** What a wishlist card can do besides opening its product. */
interface WishlistActions {
    fun moveToBasket(product: Product)
    fun remove(product: Product)
}
