/*
 * Compound LinearLayout that inflates a slot-detail layout into itself and shows a time slot's
 * formatted date, start time and end time in one text line.
 */
package com.ralvilix.mns.component.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.mns.R

class SlotDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Passing this as root attaches the inflated layout to this view and returns the root, so
     * lookups search the whole view.
     */
    private val slotDetailsView = layoutInflater.inflate(R.layout.view_slot_detail, this)

    fun bindData(timeSlot: TimeSlot) {
        val dateToDisplay = DateUtils.getDateFormatted(timeSlot.date, "EEEE dd, MMMM")
        // The localized template is filled, in order, with the formatted date, the slot start and
        // the slot end.
        slotDetailsView.findViewById<TextView>(R.id.tvDateTime).text =
            String.format(context.resources.getString(R.string.orderDeliverySlotDetail), dateToDisplay, timeSlot.timeStart, timeSlot.timeEnd)
    }

}
