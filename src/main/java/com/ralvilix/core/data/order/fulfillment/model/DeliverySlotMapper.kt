/*
 * Turns decoded day-slot responses into domain DeliverySlot lists. Days without a date or a slot
 * list are dropped, and the remaining gaps are filled with empty strings or false.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.TimeSlot

/**
 * Maps a list of [DaySlotResponse] into a list of [DeliverySlot].
 * */
internal class DeliverySlotMapper : ModelMapper<List<DaySlotResponse>?, List<DeliverySlot>> {
  override fun map(responseModel: List<DaySlotResponse>?): List<DeliverySlot> {
    if (responseModel != null) {
      // Null flags become false, and a holiday day marks every slot unavailable whatever its own
      // flag says. For example, holiday=true with available=true gives isAvailable=false, while
      // holiday=null with available=true gives true.
      return responseModel
          .filter { it.date != null && it.slotResponses != null }
          .map { daySlot ->
            DeliverySlot(
                date = daySlot.date.orEmpty(),
                list = daySlot.slotResponses?.map { timeSlot ->
                  TimeSlot(
                      name = timeSlot.name.orEmpty(),
                      isAvailable = if ((daySlot.holiday != true)) (timeSlot.available ?: false) else false,
                      date = daySlot.date.orEmpty(),
                      timeStart = timeSlot.startTime.orEmpty(),
                      timeEnd = timeSlot.endTime.orEmpty(),
                      shippingMethod = daySlot.shippingMethod.orEmpty(),
                      timeCutOff = daySlot.orderCutOffTime.orEmpty(),
                      maxCapacityExceeded = timeSlot.maxCapacityExceeded ?: false
                  )
                }.orEmpty()
            )
          }
    }
    // A null input gives an empty list, the same as an empty input does.
    return emptyList()
  }
}
