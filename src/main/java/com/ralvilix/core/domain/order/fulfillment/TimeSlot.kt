/*
 * Describes one delivery time window with its availability, capacity and cut-off values, and is
 * Serializable.
 */
package com.ralvilix.core.domain.order.fulfillment

import com.ralvilix.core.utils.extension.getEmpty
import java.io.Serializable

data class TimeSlot(
    val name: String,
    val isAvailable: Boolean,
    val date: String,
    val timeStart: String,
    val timeEnd: String,
    val shippingMethod: String,
    val timeCutOff: String,
    val maxCapacityExceeded: Boolean,
    var slotArea: String? = String.getEmpty()
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isSelected: Boolean = false
}
