/*
 * Groups the time slots offered for one delivery date string.
 */
package com.ralvilix.core.domain.order.fulfillment

data class DeliverySlot(
    val date: String,
    val list: List<TimeSlot>
)
