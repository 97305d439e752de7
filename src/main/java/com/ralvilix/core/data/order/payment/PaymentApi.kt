/*
 * Declares the Retrofit calls for checkout: listing payment method names for a locale, submitting
 * an order by loyalty or cash on delivery, starting a payment, fetching signed card data and
 * reading a confirmed order. Every call is a suspend function returning a MozComResponseEntity
 * envelope.
 */
package com.ralvilix.core.data.order.payment

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.order.payment.model.InitPayRequest
import com.ralvilix.core.data.order.payment.model.InitPayResponse
import com.ralvilix.core.data.order.payment.model.PayCardRequestBody
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {
    //Get Payment Method
    @GET("shipments/payment-methods")
    suspend fun getPaymentMethods(@Query("locale", encoded = true) locale: String): MozComResponseEntity<List<String>>

    /**
     * Takes no arguments, so the request carries no body or query values.
     */
    @PUT("orders/submission")
    suspend fun submitOrderWithLoyalty(): MozComResponseEntity<OrderResponse>

    @POST("orders/cod/submit-order")
    suspend fun submitCODOrder(): MozComResponseEntity<OrderResponse>

    /**
     * The payload type is nullable, so callers must handle a missing InitPayResponse.
     */
    @POST("orders/initiate-payment")
    suspend fun initPayment(@Body body: InitPayRequest): MozComResponseEntity<InitPayResponse?>

    @POST("orders/payment/signed-data")
    suspend fun getSignedCardData(@Body body: PayCardRequestBody): MozComResponseEntity<SignedCardResponse>

    /**
     * Retrofit URL-encodes orderId before putting it into the path, because encoded is not set.
     */
    @GET("orders/confirmed/{orderId}")
    suspend fun getConfirmedOrderDetails(@Path(value = "orderId") orderId: String): MozComResponseEntity<OrderResponse>

}
