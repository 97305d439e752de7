/*
 * Holds one time slot of a day as read from JSON; all fields are nullable, so absent keys decode
 * to null.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TimeSlotResponse(
    @Json(name = "available") val available: Boolean?,
    @Json(name = "name") val name: String?,
    @Json(name = "startTime") val startTime: String?,
    @Json(name = "endTime") val endTime: String?,
    @Json(name = "maxCapacityExceeded") val maxCapacityExceeded: Boolean?,
)
