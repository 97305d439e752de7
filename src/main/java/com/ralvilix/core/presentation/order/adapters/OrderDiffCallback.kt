/*
 * Diff rules for lists of orders.
 */
package com.ralvilix.core.presentation.order.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.order.model.Order

class OrderDiffCallback : DiffUtil.ItemCallback<Order>() {
    /**
     * The same orderNo means the same row, which is updated in place when its other fields differ.
     */
    override fun areItemsTheSame(oldItem: Order, newItem: Order) = oldItem.orderNo == newItem.orderNo
    override fun areContentsTheSame(oldItem: Order, newItem: Order) = oldItem == newItem
}
