/*
 * Payment part of an order response, nesting loyalty and card data; each field is nullable, so
 * absent keys read as null.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentResponse(
    @param:Json(name = "paymentMethod")
    val paymentMethod: String?,

    @param:Json(name = "loyalty")
    val loyalty: LoyaltyRedeemedResponse?,

    @param:Json(name = "paymentCard")
    val paymentCard: PaymentCardResponse?
)
