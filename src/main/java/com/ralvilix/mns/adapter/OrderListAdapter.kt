/*
 * Binds paged orders into list rows. PagingDataAdapter diffs the pages with OrderDiffCallback, and
 * onCreateViewHolder inflates the configurable itemLayout. onBindViewHolder fills the status or
 * delivery-slot line, order number, date, total and item count from a single Order. Tapping a row
 * passes that order to the ItemClickListener supplied at construction.
 */
package com.ralvilix.mns.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.order.adapters.OrderDiffCallback
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R

@SuppressLint("SetTextI18n")
class OrderListAdapter(
    private val itemClickListener: ItemClickListener<Order>,
) : PagingDataAdapter<Order, ViewHolder>(OrderDiffCallback()) {

    /**
     * Read only in onCreateViewHolder, so changing it affects only rows inflated afterwards, not
     * holders already created.
     */
    var itemLayout = R.layout.list_item_order

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        )


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Null items (paging placeholders) are skipped, so the holder keeps showing whatever it
        // last bound.
        getItem(position)?.let { order ->
            val deliverySlotText = order.selectedDeliverySlot
                ?.let {
                    val date = DateUtils.getDateFormatted(it.date, "MMM dd")
                    val slotText = holder.itemView.context.resources.getString(R.string.orderDeliverySlot)

                    // The slot template receives the short date, start time and end time; without
                    // a selected slot, the status text is used instead.
                    String.format(slotText, date, it.timeStart, it.timeEnd)
                } ?: order.orderStatus

            holder.itemView.findViewById<TextView>(R.id.tvDeliverySlot).text = order.orderStatus
            holder.itemView.findViewById<TextView>(R.id.tvDeliverySlot).apply {
                // The match ignores case: "Cancelled" keeps the status text in red and "COMPLETED"
                // in green, while any other status, such as "Processing", replaces the text with
                // the slot line in black.
                val textColor = when (order.orderStatus.lowercase()) {
                    "cancelled" -> R.color.red
                    "completed" -> R.color.green_success
                    else -> {
                        holder.itemView.findViewById<TextView>(R.id.tvDeliverySlot).text = deliverySlotText
                        R.color.black
                    }
                }
                setTextColor(ContextCompat.getColor(context, textColor))
            }

            val c = holder.itemView.context
            val orderNoText = c.resources.getString(R.string.orderNo)
            val orderSpan = SpanWord(orderNoText, font = R.font.primary)
            val span = SpanWord(order.orderNo, font = R.font.primary_semi_bold)
            val orderNoPrefix = c.resources.getString(R.string.orderNoParam)
            // The prefix, the regular label and the semi-bold number are combined into one styled
            // string.
            holder.itemView.findViewById<TextView>(R.id.orderNo).text =
                Formatter.buildMultipleSpannedString(c, orderNoPrefix, orderSpan, span)
            holder.itemView.findViewById<TextView>(R.id.orderDateOn).text =
                c.resources.getString(R.string.orderDateOn).format(DateUtils.getDateFormatted(order.orderDate, "MMM dd, yyyy"))
            holder.itemView.findViewById<TextView>(R.id.orderTotals).text =
                c.resources.getString(R.string.total_s).format(Formatter(c).getTotalPrice(order.orderTotal))

            val orderSize = order.productList.size
            holder.itemView.findViewById<TextView>(R.id.itemCounts).text = c.resources
                .getQuantityString(R.plurals.items, orderSize, orderSize).format()
            // Reassigned on every bind so that a recycled row reports the order it currently
            // shows.
            holder.itemView.setOnClickListener {
                itemClickListener.onItemSelected(order)
            }
        }
    }
}
