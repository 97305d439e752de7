package com.ralvilix.core.data.order.fulfillment

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.fulfillment.model.DaySlotResponse
import retrofit2.http.GET

/** The delivery days ahead, each with its time slots. */
internal interface DeliverySlotsApi {
    @GET("shipments/delivery-slots")
    suspend fun getDeliverySlots(): MozComResponseEntity<List<DaySlotResponse>?>
}
