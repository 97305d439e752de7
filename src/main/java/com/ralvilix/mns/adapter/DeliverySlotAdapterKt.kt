/*
 * Provides helpers for delivery slot rows. checkAvailability merges the slot's date with its
 * cut-off time through DateUtils.getDate and compares the result with the current time.
 * setAvailability puts the slot name in the matching label and shows either the available or the
 * unavailable container. Builds whose country is "hk" add a Discovery Bay note to the "10am - 6pm"
 * slot.
 */
package com.ralvilix.mns.adapter

import android.view.View
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.BuildConfig
import kotlinx.android.synthetic.main.item_delivery_slot.view.*
import java.util.Calendar
import java.util.Date

/**
 * When the cut-off falls today, position 0 is always unavailable and later positions are open only
 * until the cut-off. For example, with a cut-off today at 14:00 and position 2, 13:00 gives true
 * and 15:00 gives false.
 */
fun TimeSlot.checkAvailability(position: Int): Boolean {
    val dateCutOff = DateUtils.getDate(date, timeCutOff)
    val currentDate = Calendar.getInstance().time
    return when (android.text.format.DateUtils.isToday(dateCutOff.time)) {
        true -> {
            when (position) {
                0 -> false // First slot
                else -> isSlotValid(currentDate, dateCutOff)
            }
        }

        // A cut-off that does not fall today, whether in the past or the future, returns true.
        false -> {
            android.text.format.DateUtils.isToday(dateCutOff.time - android.text.format.DateUtils.DAY_IN_MILLIS)
            true
        }
    }
}

/**
 * The comparison is strict, so a current time equal to the cut-off counts as invalid.
 */
fun isSlotValid(currentDate: Date, cutOffDate: Date): Boolean {
    return currentDate.before(cutOffDate)
}

fun setAvailability(isAvailable: Boolean, itemView: View, timeSlot: TimeSlot) {
    // The if and else branches without braces attach to this country check: the first branch
    // covers "hk" builds and the other covers every other country.
    if(BuildConfig.country == "hk")
        if (isAvailable) {
            if (timeSlot.name == "10am - 6pm") {
                itemView.tvTimeAvailable.text = "${timeSlot.name} (Discovery Bay only)"
            } else {
                itemView.tvTimeAvailable.text = timeSlot.name
            }
            itemView.clAvailable.show()
            itemView.clUnavailable.gone()
        } else {
            // The unavailable label puts a line break inside the suffix, so it wraps differently
            // from the available label.
            if (timeSlot.name == "10am - 6pm") {
                itemView.tvTimeUnavailable.text = "${timeSlot.name} (Discovery Bay \n only)"
            } else {
                itemView.tvTimeUnavailable.text = timeSlot.name
            }
            itemView.clUnavailable.show()
            itemView.clAvailable.gone()
        }
    else
        if (isAvailable) {
            itemView.tvTimeAvailable.text = timeSlot.name
            itemView.tvTimeAvailable.text = timeSlot.name
            itemView.clAvailable.show()
            itemView.clUnavailable.gone()
        } else {
            itemView.tvTimeUnavailable.text = timeSlot.name
            itemView.tvTimeUnavailable.text = timeSlot.name
            itemView.clUnavailable.show()
            itemView.clAvailable.gone()
        }
}
