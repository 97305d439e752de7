/*
 * Card details of a payment, read by a Moshi-generated adapter; every field is nullable, so a
 * missing or null JSON key gives null rather than an error.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentCardResponse(
    @param:Json(name = "cardType")
    val cardType: String?,

    @param:Json(name = "cardNumber")
    val cardNumber: String?,

    @param:Json(name = "cardHolderName")
    val cardHolderName: String?,

    @param:Json(name = "expirationMonth")
    val expirationMonth: String?,

    @param:Json(name = "expirationYear")
    val expirationYear: String?
)
