/*
 * Declares the Retrofit suspend endpoints for product store lookup, basket changes, coupons,
 * loyalty points, payment method and shipping details, each wrapping its result in
 * MozComResponseEntity. Paths are built from ORDER_API and BASKET_API. Query values marked encoded
 * = true are sent as given, without URL-encoding, so callers must pass them already encoded.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.order.model.OrderWithCouponResponse
import com.ralvilix.core.data.order.model.ShipmentRequestBody
import com.ralvilix.core.data.store.model.StoreResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderApi {
    @GET("stores/cnc/product/{productId}/sku/{skuId}")
    suspend fun getProductStores(@Path("productId") productId: String,
                                 @Path("skuId") skuId: String): MozComResponseEntity<List<StoreResponse>>

    /**
     * When mode is null, Retrofit leaves the query parameter out of the URL.
     */
    @GET(BASKET_API)
    suspend fun getBasket(
        @Query("locale", encoded = true) locale: String,
        @Query("storeId", encoded = true) storeId: String,
        @Query("mode", encoded = true) mode: String?
    ): MozComResponseEntity<OrderResponse>

    @POST("$BASKET_API/item")
    suspend fun addToBasket(
        @Body body: OrderItem,
        @Query("locale", encoded = true) locale: String,
        @Query("storeId", encoded = true) storeId: String
    ): MozComResponseEntity<OrderResponse>

    @HTTP(method = "PATCH", path = "$BASKET_API/item/quantity", hasBody = true)
    suspend fun updateBasketItemQuantity(
        @Query("locale", encoded = true) locale: String,
        @Body body: OrderItem,
    ): MozComResponseEntity<OrderResponse>

    @HTTP(method = "DELETE", path = "$BASKET_API/item", hasBody = true)
    suspend fun deleteFromBasket(
        @Query("locale", encoded = true) locale: String,
        @Body body: OrderItem
    ): MozComResponseEntity<OrderResponse>


    @GET("$ORDER_API/stores/All")
    suspend fun getStores(): MozComResponseEntity<List<StoreResponse>>

    @POST("$ORDER_API/coupon")
    suspend fun applyCoupon(
        @Query("couponCode", encoded = true) couponCode: String
    ): MozComResponseEntity<OrderWithCouponResponse>

    /**
     * The coupon to remove goes in the query string, so no body is sent.
     */
    @HTTP(method = "DELETE", path = "$ORDER_API/coupon", hasBody = false)
    suspend fun removeCoupon(
        @Query("couponCode", encoded = true) couponCode: String
    ): MozComResponseEntity<OrderWithCouponResponse>

    /**
     * The point count is passed as text in the path, where Retrofit URL-encodes it.
     */
    @POST("$ORDER_API/apply-loyalty/points/{points}")
    suspend fun applyLoyaltyPoints(
        @Path("points") points: String
    ): MozComResponseEntity<OrderResponse>

    @PATCH("$ORDER_API/selected/payment-method")
    suspend fun updatePaymentMethod(
        @Query("paymentMethod", encoded = true) paymentMethod: String
    ): MozComResponseEntity<OrderResponse>

    @PATCH("$ORDER_API/shipping-details")
    suspend fun updateShipmentDetails(
        @Body body: ShipmentRequestBody,
        @Query("locale", encoded = true) locale: String
    ): MozComResponseEntity<OrderResponse>

    companion object {
        // Shared prefix for every order and basket path.
        const val ORDER_API = "orders"
        // The value is "orders/cart".
        const val BASKET_API = "${ORDER_API}/cart"
    }
}
