/*
 * Retrofit declarations for the wishlist endpoints. One call reads a store's wishlists, one adds
 * an item by PATCH with an OrderItem body, and one deletes an item named by query parameters. Each
 * suspend call returns its result inside a MozComResponseEntity.
 */
package com.ralvilix.core.data.profile.wishlist

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.profile.wishlist.model.WishlistResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Query

interface WishlistApi {

    /**
     * With encoded = true, Retrofit puts storeId into the URL as given, without percent-encoding
     * it.
     */
    @GET(WISHLIST_API)
    suspend fun getWishlist(
        @Query(value = "storeId", encoded = true) storeId: String,
    ): MozComResponseEntity<List<WishlistResponse>>

    @HTTP(method = "PATCH", path = WISHLIST_API + "/item", hasBody = true)
    suspend fun addToWishlist(
        @Body body: OrderItem,
    ): MozComResponseEntity<WishlistResponse>

    @HTTP(method = "DELETE", path = WISHLIST_API + "/item", hasBody = true)
    suspend fun removeFromWishlist(
        @Query(value = "wishlistId", encoded = true) wishlistId: String,
        @Query(value = "productId", encoded = true) productId: String,
        @Query(value = "skuId", encoded = true) skuId: String,
        @Query(value = "storeId", encoded = true) storeId: String,
    ): MozComResponseEntity<WishlistResponse>

    companion object {
        // This is a relative path, so it resolves against the Retrofit base URL; the item calls
        // append /item to it.
        private const val WISHLIST_API = "wishlist"
    }
}
