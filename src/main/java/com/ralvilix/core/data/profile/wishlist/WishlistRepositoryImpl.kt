/*
 * Adapts WishlistApi to the domain WishlistRepository, turning each response wrapper into a
 * Result. All three methods follow one pattern: a response counts as success only when isSuccess
 * is true and responseData is non-null, and it is then mapped to a domain Wishlist. Otherwise an
 * ApiError is built from the wrapper's error and messages. The list-returning fetch goes through
 * WishlistsMapper, while add and remove map a single WishlistResponse with WishlistMapper. Thrown
 * errors are logged and converted by NetworkRequestFactory.handleException.
 */
package com.ralvilix.core.data.profile.wishlist

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.orhanobut.logger.Logger

class WishlistRepositoryImpl(
    private val wishlistApi: WishlistApi,
    private val wlMapper: WishlistMapper,
    private val preferredWlMapper: WishlistsMapper,
) : WishlistRepository {

    override suspend fun getWishlist(storeId: String): Result<Wishlist> {
        return try {
            val entity = wishlistApi.getWishlist(storeId)
            // The return inside let leaves the whole function, so the Result.Error below runs only
            // when takeIf yields null.
            entity.takeIf { it.isSuccess && it.responseData != null }
                ?.responseData
                ?.let {
                    return Result.Success(preferredWlMapper.map(it))
                }
            // Unsuccessful or empty response: fall back to the first message, then the error code
            Result.Error(
                ApiError(
                    entity.error ?: "DEFAULT_ERROR",
                    entity.messages?.firstOrNull() ?: entity.error ?: "Error string"
                )
            )
        } catch (e: Throwable) {
            Logger.e(e, "${" <- Exception"}")
            NetworkRequestFactory.handleException<Wishlist>(e)
        }
    }

    override suspend fun addToWishlist(product: Product, storeId: String): Result<Wishlist> =
        try {
            val entity = wishlistApi.addToWishlist(
                OrderItem(
                    productId = product.productId,
                    skuId = product.skuId,
                    storeId = storeId
                )
            )
            entity.takeIf { it.isSuccess && it.responseData != null }
                ?.responseData
                ?.let { wl ->
                    return Result.Success(wlMapper.map(wl))
                }
            // For example, error "E1" with no messages gives ApiError("E1", "E1"), and no error
            // with an empty message list gives ApiError("DEFAULT_ERROR", "Error string").
            Result.Error(
                ApiError(
                    entity.error ?: "DEFAULT_ERROR",
                    entity.messages?.firstOrNull() ?: entity.error ?: "Error string"
                )
            )
        } catch (e: Throwable) {
            Logger.e(e, "${" <- Exception"}")
            NetworkRequestFactory.handleException<Wishlist>(e)
        }

    override suspend fun removeFromWishlist(
        product: Product,
        wishlistId: String,
        storeId: String
    ): Result<Wishlist> {
        return try {
            // All four parameters are Strings, so this order must match the interface's
            // wishlistId, productId, skuId, storeId order; a swap would still compile.
            val entity = wishlistApi.removeFromWishlist(wishlistId, product.productId, product.skuId, storeId)
            entity.takeIf { it.isSuccess && it.responseData != null }
                ?.responseData?.let {
                    return Result.Success(wlMapper.map(it))
                }
            Result.Error(
                ApiError(
                    entity.error ?: "DEFAULT_ERROR",
                    entity.messages?.firstOrNull() ?: entity.error ?: "Error string"
                )
            )
        } catch (e: Throwable) {
            Logger.e(e, "${" <- Exception"}")
            // The type argument is inferred from the declared Result<Wishlist> return type.
            NetworkRequestFactory.handleException(e)
        }
    }
}
