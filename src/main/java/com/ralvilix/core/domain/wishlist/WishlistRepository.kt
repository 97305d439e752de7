/*
 * Declares suspending wishlist reads and edits for a store; each returns a Result with the
 * wishlist, which may be null, and removal also needs the wishlist id.
 */
package com.ralvilix.core.domain.wishlist

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist

interface WishlistRepository {

   suspend  fun getWishlist(storeId: String): Result<Wishlist?>
   suspend  fun addToWishlist(product: Product, storeId: String): Result<Wishlist?>
   suspend fun removeFromWishlist(product: Product, wishlistId: String, storeId: String): Result<Wishlist?>

}
