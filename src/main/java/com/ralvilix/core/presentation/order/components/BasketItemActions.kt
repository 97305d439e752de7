/*
 * Receives basket-row actions, each carrying the Product the user acted on.
 */
package com.ralvilix.core.presentation.order.components

import com.ralvilix.core.domain.product.model.Product

interface BasketItemActions {
  fun openPDP(product: Product)
  fun changeQuantity(product: Product)
  fun remove(product: Product)
  fun moveToWishList(product: Product)
}
