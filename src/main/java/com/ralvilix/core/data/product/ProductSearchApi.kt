/*
 * Declares the Retrofit calls for the catalogue. A POST search carries its filters in the body and
 * its store, sort, page, page size and locale in the query string. A GET fetches one product by id
 * within a store. Both calls return MozComResponseEntity envelopes.
 */
package com.ralvilix.core.data.product

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.product.model.ProductResponse
import com.ralvilix.core.data.product.model.ProductSearchResponse
import com.ralvilix.core.data.product.model.SearchParams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit leaves out a query parameter whose value is null, so a null sortOption sends no sort
 * key. A null sortOption with page 0 sends only storeId, page, size=20 and locale.
 */
interface ProductSearchApi {
    //Product Search API
    @POST("products/search")
    suspend fun getProductList(
        @Body body: SearchParams,
        @Query("storeId", encoded = true) storeId: String,
        @Query("sort", encoded = true) sortOption: String?,
        @Query("page", encoded = true) page: Int,
        @Query("size", encoded = true) size: Int = 20,
        @Query("locale", encoded = true) locale: String
    ): MozComResponseEntity<ProductSearchResponse>

    /**
     * productId is URL-encoded into the path, while storeId is sent as given because encoded is
     * true.
     */
    @GET("products/id/{productId}")
    suspend fun getProductDetails(
        @Path("productId") productId: String,
        @Query("storeId", encoded = true) storeId: String
    ): MozComResponseEntity<ProductResponse>

}
