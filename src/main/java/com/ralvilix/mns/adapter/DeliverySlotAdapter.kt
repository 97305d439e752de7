/*
 * Shows delivery time slots in a RecyclerView and binds each row as selected or unselected and as
 * available or unavailable. A slot is treated as bookable only when it is available and its
 * maximum capacity is not exceeded. Taps on bookable rows are passed to the item click listener.
 * The label text and the visible container come from setAvailability in the companion file.
 * TimeSlotDiffCallback lets ListAdapter update only the rows that changed.
 */
package com.ralvilix.mns.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.item_delivery_slot.view.*

class DeliverySlotAdapter(private val itemClickListener: ItemClickListener<TimeSlot>): ListAdapter<TimeSlot, ViewHolder>(TimeSlotDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_delivery_slot, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val timeSlot = getItem(position)

        // Both conditions must hold. An unbookable slot gets no click handler or radio update here
        // and is only drawn as unavailable.
        if (!timeSlot.maxCapacityExceeded && timeSlot.isAvailable) {
            // The radio state comes from the model's isSelected, and the typeface then follows it:
            // bold when checked, default otherwise.
            holder.itemView.rbTimeAvailable.isChecked = timeSlot.isSelected
            if (holder.itemView.rbTimeAvailable.isChecked) {
                holder.itemView.tvTimeAvailable.typeface = Typeface.DEFAULT_BOLD
            } else {
                holder.itemView.tvTimeAvailable.typeface = Typeface.DEFAULT
            }
            holder.itemView.tvTimeAvailable.setOnClickListener {
                // The slot is checked again at tap time. If it is no longer bookable, the whole
                // list is rebound instead of reporting the tap.
                if (timeSlot.isAvailable && !timeSlot.maxCapacityExceeded) {
                    itemClickListener.onItemSelected(timeSlot)
                } else {
                    notifyDataSetChanged()
                }
            }
            setAvailability(timeSlot.isAvailable, holder.itemView, timeSlot)
        } else {
            setAvailability(false, holder.itemView, timeSlot)
        }

    }

}

class TimeSlotDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<TimeSlot>() {
    /**
     * Identity is the date plus the name, so two slots that share both are treated as the same
     * row.
     */
    override fun areItemsTheSame(oldItem: TimeSlot, newItem: TimeSlot) = oldItem.date == newItem.date && oldItem.name == newItem.name
    override fun areContentsTheSame(oldItem: TimeSlot, newItem: TimeSlot) = oldItem == newItem
}
