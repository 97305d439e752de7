package com.ralvilix.core.presentation.order.fulfillment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.DeliverySlotRepository
import com.ralvilix.digital.core.util.event.Event
import kotlinx.coroutines.launch

/**
 * ViewModel for time slot selection
 *
 * @property deliverySlotRepository [DeliverySlotRepository]
 */
class TimeSlotViewModel(
    private val deliverySlotRepository: DeliverySlotRepository
) : BaseViewModel() {
    // Backing property to avoid state updates from other classes
    private val _timeSlots: MutableLiveData<Event<List<DeliverySlot>>> = MutableLiveData()

    // The UI observes this LiveData to get its state updates
    val timeSlots: LiveData<Event<List<DeliverySlot>>> = _timeSlots

    /**
     * Runs in viewModelScope, so the request is cancelled if the ViewModel is cleared; every call
     * posts a new Event wrapping the list rather than reusing the previous one.
     */
    fun getTimeSlots() {
        viewModelScope.launch {
            // A failed request still posts an empty list
            (runWithLoading(deliverySlotRepository::getDeliverySlots) ?: emptyList()).let { response ->
                _timeSlots.postValue(Event(response))
            }
        }
    }
}
