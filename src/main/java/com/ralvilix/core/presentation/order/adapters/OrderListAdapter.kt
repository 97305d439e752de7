/*
 * Shows paged orders as list rows. Each row's view is inflated from itemLayout and filled from one
 * Order: number, formatted date, total, product count, and a status label whose background depends
 * on the status text. OrderDiffCallback decides which rows change when new pages arrive. Tapping a
 * row passes its Order to itemClickListener.
 */
package com.ralvilix.core.presentation.order.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter

class OrderListAdapter(
    private val itemClickListener: ItemClickListener<Order>
) : PagingDataAdapter<Order, ViewHolder>(OrderDiffCallback()) {

    /**
     * Read only in onCreateViewHolder, so changing it affects only rows created afterwards. Any
     * layout used must contain every view id looked up in onBindViewHolder.
     */
    var itemLayout: Int = R.layout.list_item_order

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            layoutInflater.inflate(
                itemLayout,
                parent,
                false
            )
        )
    }

    /**
     * getItem can return null for a position whose page is not loaded yet. In that case nothing is
     * bound and the row is left as it was.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = getItem(position)
        order?.let {
            holder.itemView.findViewById<TextView>(R.id.orderNo).text = order.orderNo
            holder.itemView.findViewById<OrderRowView>(R.id.orderDate)
                .setValue(DateUtils.getDateFormatted(order.orderDate))
            // The Formatter is built from the row's context on every bind.
            holder.itemView.findViewById<OrderRowView>(R.id.orderTotal)
                .setValue(Formatter(holder.itemView.context).getTotalPrice(order.orderTotal))
            // The count is the number of entries in productList, not the sum of their quantities.
            holder.itemView.findViewById<OrderRowView>(R.id.itemCount)
                .setValue(order.productList.size.toString())
            holder.itemView.findViewById<TextView>(R.id.orderStatus).text = order.orderStatus
            holder.itemView.findViewById<TextView>(R.id.orderStatus).background =
                ContextCompat.getDrawable(
                    holder.itemView.findViewById<TextView>(R.id.orderStatus).context,
                    when(order.orderStatus.lowercase()) {
                        "completed" -> {
                            R.drawable.status_complete_bg
                        }
                        "cancelled" -> {
                            R.drawable.status_cancelled_bg
                        }
                        else -> {
                            R.drawable.status_progress_bg
                        }
                    }
                )
            // The listener is set again on every bind so that a recycled row reports the order it
            // now shows.
            holder.itemView.setOnClickListener { itemClickListener.onItemSelected(order) }
        }
    }
}
