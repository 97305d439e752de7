/*
 * Diffs loyalty transactions. A row is the same item only when both its date and its order id
 * match, and it is redrawn when equals reports a difference.
 */
package com.ralvilix.core.presentation.account.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.account.loyalty.model.Transactions

class TransactionDiffCallback : DiffUtil.ItemCallback<Transactions>() {
    override fun areItemsTheSame(oldItem: Transactions, newItem: Transactions) =
        oldItem.date == newItem.date && oldItem.orderId == newItem.orderId

    override fun areContentsTheSame(oldItem: Transactions, newItem: Transactions) = oldItem == newItem
}
