/*
 * Suspending source of delivery slots, with the outcome wrapped in a Result.
 */
package com.ralvilix.core.domain.order.fulfillment

import com.ralvilix.core.data.Result

interface DeliverySlotRepository {
    suspend fun getDeliverySlots(): Result<List<DeliverySlot>>
}
