/*
 * Holds one day of delivery slots as read from JSON; every field is nullable, so keys absent from
 * the JSON decode to null instead of failing.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DaySlotResponse(
    @Json(name = "date") val date: String?,
    @Json(name = "orderCutOffTime") val orderCutOffTime: String?,
    @Json(name = "holiday") val holiday: Boolean?,
    @Json(name = "shippingMethod") val shippingMethod: String?,
    @Json(name = "slots") val slotResponses: List<TimeSlotResponse>?,
)
