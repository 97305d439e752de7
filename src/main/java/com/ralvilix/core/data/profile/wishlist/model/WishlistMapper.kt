/*
 * Converts a wishlist network response into the domain Wishlist. Each item becomes a product
 * detail for the given brand, and each removed entry becomes RemovedItems with the same fields in
 * the same order. Both mapper classes hand their work to mapWishlist: one takes a single response,
 * the other a list.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.product.model.mapProductDetail
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.wishlist.model.Wishlist

internal fun mapWishlist(responseModel: WishlistResponse, brandName: AppBrand) =
    Wishlist(
        responseModel.name,
        responseModel.id,
        responseModel.items?.map { it.mapProductDetail(brandName) } ?: emptyList(),
        responseModel.removedItemsWishList?.map { mapRemovedItems(it) } ?: emptyList(),
    )

private fun mapRemovedItems(responseModel: WishListRemovedItemsResponse) =
    RemovedItems(
        responseModel.productId,
        responseModel.skuId,
        responseModel.name,
        responseModel.imageUrl,
        responseModel.errorCode,
        responseModel.quantity,
        responseModel.seqNumber
    )

class WishlistMapper(private val brandName: AppBrand) : ModelMapper<WishlistResponse, Wishlist> {
    override fun map(responseModel: WishlistResponse) = mapWishlist(responseModel, brandName)
}

/**
 * The wishlist call answers a list of wishlists; the app shows the first one.
 */
class WishlistsMapper(private val brandName: AppBrand) : ModelMapper<List<WishlistResponse>, Wishlist> {
    /**
     * An empty response list makes first() throw NoSuchElementException instead of yielding a
     * Wishlist.
     */
    override fun map(responseModel: List<WishlistResponse>) = mapWishlist(responseModel.first(), brandName)
}
