/*
 * Retrofit endpoints for the user's order list and a single order, both wrapped in the
 * MozComResponseEntity envelope.
 */
package com.ralvilix.core.data.profile.orders

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.profile.orders.model.OrderListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface UserOrderApi {
    /**
     * With encoded = true, status, locale, page and size are inserted without percent-encoding, so
     * callers must pass values already safe for a URL.
     */
    @GET("users/orders")
    suspend fun getMyOrders(
        @Query("status", encoded = true) status: String,
        @Query("locale", encoded = true) locale: String,
        @Query("page", encoded = true) page: Int,
        @Query("size", encoded = true) pageSize: Int = 20
    ): MozComResponseEntity<OrderListResponse>

    /**
     * orderNo has no encoded flag, so Retrofit percent-encodes it into the path.
     */
    @GET("users/orders/{orderNo}")
    suspend fun getOrderDetails(
        @Path("orderNo") orderNo: String,
        @Query("storeId", encoded = true) storeId: String
    ): MozComResponseEntity<OrderResponse>
}
