/*
 * Models a wishlist reply: its required id, an optional name, the products still offered, and the
 * entries the backend removed.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.product.model.ProductResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * items are the products still sold; removedItemsWishList names those the backend dropped.
 */
@JsonClass(generateAdapter = true)
data class WishlistResponse(
    @Json(name = "name") val name: String?,
    @Json(name = "id") val id: String,
    @Json(name = "items") val items: List<ProductResponse>?,
    @Json(name = "removedItemsWishList") val removedItemsWishList: List<WishListRemovedItemsResponse>?,
)

/**
 * Carries the same seven fields as the basket's RemovedItemsResponse, but as a separate type with
 * its own adapter.
 */
@JsonClass(generateAdapter = true)
data class WishListRemovedItemsResponse(
    @Json(name = "productId") val productId: String?,
    @Json(name = "skuId") val skuId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "errorCode") val errorCode: String?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "seqNumber") val seqNumber: Int?,
)
