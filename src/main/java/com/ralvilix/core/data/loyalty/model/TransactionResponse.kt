/*
 * Models a loyalty transaction for JSON, with the amount, billing time, points and store all kept
 * as strings; orderNo defaults to String.getEmpty() when no value is supplied.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.utils.extension.getEmpty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionResponse(
    @Json(name = "amount")
    val amount: String,
    @Json(name = "billingTime")
    val billingTime: String,
    @Json(name = "pointsIssued")
    val pointsIssued:String,
    @Json(name = "store")
    val store: String,
    @Json(name = "orderNo")
    val orderNo:String = String.getEmpty()
)
