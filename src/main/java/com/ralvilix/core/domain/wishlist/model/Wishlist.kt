/*
 * Holds one wishlist: its id, optional name, products and an optional list of removed items.
 */
package com.ralvilix.core.domain.wishlist.model

import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.product.model.Product

data class Wishlist(
    val name:String?,
    val id: String,
    val products: List<Product>,
    val wishListRemovedItemList: List<RemovedItems>?,
)
