/*
 * Builds one data-bound row for each loyalty transaction through the BaseRecyclerViewAdapter
 * hooks. createBaseViewHolder inflates the binding, and TransactionViewHolder.bindItem fills it.
 * The amount and the points are formatted as currency, the date goes through DateUtils, and the
 * store name is copied as is.
 */
package com.ralvilix.mns.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.databinding.ListHkLoyaltyTransactionBinding
import com.ralvilix.mns.adapter.base.BaseRecyclerViewAdapter
import com.ralvilix.mns.adapter.base.BaseVH
import com.ralvilix.mns.adapter.base.ItemClickListener
import kotlinx.android.synthetic.main.list_hk_loyalty_transaction.view.*

class LoyaltyTransactionsAdapter(
    itemClickListener: ItemClickListener?
) : BaseRecyclerViewAdapter<Transactions>(itemClickListener) {
    // This stays null until setconfig is called.
    private var config: Configuration? = null

    override fun createBaseViewHolder(parent: ViewGroup, viewType: Int): BaseVH<Transactions> {
        val binding = ListHkLoyaltyTransactionBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return TransactionViewHolder(binding)
    }

    fun setconfig(configuration: Configuration) {
        this.config = configuration
    }

    // The holder is declared inner, so each holder keeps a reference to its adapter instance.
    inner class TransactionViewHolder
        (private val binding: ListHkLoyaltyTransactionBinding)
        : BaseVH<Transactions>(binding.root) {
        override fun bindItem(item: Transactions) {
            // The item is handed to the layout's binding expressions, and the explicitly formatted
            // text fields are then set directly.
            binding.item = item
            // A new Formatter is created on every bind, using the row's context.
            binding.tvTotalBalance.text =
                Formatter(itemView.tvTotalBalance.context).getPriceWithCurrency(
                    item.amount,
                    true
                )
            binding.tvOrderDateValue.text = com.ralvilix.core.utils.DateUtils.getDateFormatted(
                item.date
            )
            // Points are converted to Double and shown as a currency amount, so 120 points are
            // passed as 120.0.
            binding.tvCashBackVal.text =
                Formatter(itemView.tvCashBackVal.context).getPriceWithCurrency(
                    item.points.toDouble(), true
                )
            binding.storeNAme.text = item.store
            // The pending bindings are applied at once, so the row shows this item's values before
            // it is drawn instead of on the next frame.
            binding.executePendingBindings()
        }
    }
}
