/*
 * Adapts the fragment's setTimeSlot to a (TimeSlot) -> Unit, passing each chosen slot straight
 * through.
 */
package com.ralvilix.mns.fragment.checkout

import com.ralvilix.core.domain.order.fulfillment.TimeSlot

internal class CheckoutFragmentTimeSlotReference(
    private val fragment: CheckoutFragment,
) : (TimeSlot) -> Unit {

    override fun invoke(p1: TimeSlot) {
        fragment.setTimeSlot(p1)
    }
}
