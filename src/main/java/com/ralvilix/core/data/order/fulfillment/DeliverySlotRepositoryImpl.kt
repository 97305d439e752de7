/*
 * Serves delivery slots by passing the API call and DeliverySlotMapper to getResult and returning
 * its Result as is. The repository keeps no state of its own.
 */
package com.ralvilix.core.data.order.fulfillment

import com.ralvilix.core.data.NetworkRequestFactory.getResult
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.fulfillment.model.DeliverySlotMapper
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.DeliverySlotRepository

internal class DeliverySlotRepositoryImpl(
    private val api: DeliverySlotsApi,
    private val mapper: DeliverySlotMapper
) : DeliverySlotRepository {
    override suspend fun getDeliverySlots(): Result<List<DeliverySlot>> = getResult(mapper) { api.getDeliverySlots() }
}
