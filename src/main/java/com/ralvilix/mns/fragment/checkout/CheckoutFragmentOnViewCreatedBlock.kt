package com.ralvilix.mns.fragment.checkout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.checkout.FulfillmentSummaryView
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.collect

internal class CheckoutFragmentOnViewCreatedBlock(
    private val fragment: CheckoutFragment,
) {

    /**
     * Suspends until the fragment is destroyed. Collection restarts on each resume and is
     * cancelled when the fragment drops below RESUMED.
     */
    suspend fun collectAreChanges() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.dataCaching.areChange.collect { currentAreaCode ->
                if (!currentAreaCode.isNullOrEmpty()) {
                    // Null or empty area codes are skipped. When the area matches the selected
                    // slot's area, that slot is shown in the summary again.
                    // The slot is tagged with its address's store, so it is compared with the store
                    // kept alongside the area that changed.
                    if (fragment.orderViewModel.selectedDeliverySlot.value?.peekContent()?.slotArea == fragment.dataCaching.storeId) {
                        Logger.d("area code recevied both same store id == $currentAreaCode")
                        fragment.orderViewModel.selectedDeliverySlot.value?.peekContent()?.let { deliveryTimeSlot ->
                            Logger.d("area code setting time slot" + deliveryTimeSlot)
                            fragment.view!!.findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
                                .onTimeSlotSelected(deliveryTimeSlot)
                        }

                    } else {
                        // The area changed: drop a slot that was chosen for another area
                        if (fragment.orderViewModel.selectedDeliverySlot.value?.peekContent()?.slotArea.safeGet()
                                .isNotEmpty()
                        ) {
                            Logger.d("area code recevied CLEARED store id == $currentAreaCode")
                            // Nothing is cleared when no slot is selected or the slot has no area.
                            fragment.orderViewModel.clearSelectedDeliverySlots()
                        }
                    }
                }
            }
        }
    }
}
