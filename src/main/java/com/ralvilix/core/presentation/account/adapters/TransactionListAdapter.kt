/*
 * Lists loyalty Transactions as rows with a header that expands into details: date, order id,
 * formatted amount, store and points. At most one row is expanded at a time, and selectedItem
 * holds its adapter position. A header tap first collapses the visible holder at the old position,
 * then either clears the selection or expands the tapped row. The adapter keeps the RecyclerView
 * it is attached to, so it can find that old holder and scroll an expanding row into view.
 */
package com.ralvilix.core.presentation.account.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter

class TransactionListAdapter :
    ListAdapter<Transactions, TransactionListAdapter.ViewHolder>(
        TransactionDiffCallback()
    ) {
    /**
     * Set only while attached. It is null after detach, so the scroll and collapse calls then do
     * nothing.
     */
    internal var _recyclerView: RecyclerView? = null
    private var enableSelection = false

    companion object {
        private const val UNSELECTED = -1
    }

    /**
     * Holds an adapter position, or UNSELECTED (-1) when no row is open. For -1 the lookup in
     * collapsePreviousItems finds no holder, so nothing is collapsed.
     */
    internal var selectedItem = UNSELECTED

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this._recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    var itemLayout: Int = R.layout.list_item_transaction

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = getItem(position)
        // The selection is worked out again from the position on every bind. A row that was open
        // when it scrolled off screen is rebound closed once another row has taken the selection.
        order.isSelected = position == selectedItem

        holder.rvTransactionDate.setValue(DateUtils.getDateFormatted(order.date))

        holder.orderId.setValue(order.orderId)
        holder.orderTotal.setValue(Formatter(holder.itemView.findViewById<OrderRowView>(R.id.orderTotal).context).getPriceWithCurrency(order.amount))
        holder.tvStoreName.setValue(order.store)
        holder.tvPoints.setValue(order.points)
        holder.expandButton.isSelected = order.isSelected
        holder.expandableLayout.setExpanded(order.isSelected, true)

        // update expansion for the current item
        holder.expandableLayout.setOnExpansionUpdateListener { _, state ->
            if (state == ExpansionLayoutState.EXPANDING) {
                // Scrolls only while the layout is expanding, so the newly opened details come
                // into view.
                _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
            }
        }

        // Example: row 2 is open and row 5 is tapped. Row 2 collapses if it is on screen, row 5
        // expands, and selectedItem becomes 5. Tapping row 5 again collapses it and resets
        // selectedItem to -1.
        holder.heading.setOnClickListener {
            collapsePreviousItems()

            // Read when the tap happens, not captured at bind time, because the holder's position
            // may have changed since it was bound.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition == selectedItem) {
                // item is clicked twice
                selectedItem = UNSELECTED
            } else {
                holder.expandButton.isSelected = true
                holder.expandableLayout.expand()
                selectedItem = currentPosition
            }
        }
    }

    /**
     * Works only on a holder that is still on screen. A row that has scrolled away is closed
     * instead by the check at its next bind.
     */
    internal fun collapsePreviousItems() {
        (_recyclerView?.findViewHolderForAdapterPosition(selectedItem) as? ViewHolder)?.also {
            it.itemView.findViewById<TextView>(R.id.expand_activities_button).isSelected = false
            it.itemView.findViewById<ExpandableLayout>(R.id.expandableLayout).collapse()
        }
    }

    fun enableSelection(_enable: Boolean) {
        enableSelection = _enable
    }


    /**
     * Looks up each child view once when the holder is created, and onBindViewHolder reuses those
     * references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandableLayout)
        val heading: LinearLayout = itemView.findViewById(R.id.heading)
        val expandButton: TextView = itemView.findViewById(R.id.expand_activities_button)
        val rvTransactionDate: OrderRowView = itemView.findViewById(R.id.rvTransactionDate)
        val orderId: OrderRowView = itemView.findViewById(R.id.orderId)
        val orderTotal: OrderRowView = itemView.findViewById(R.id.orderTotal)
        val tvStoreName: OrderRowView = itemView.findViewById(R.id.tvStoreName)
        val tvPoints: OrderRowView = itemView.findViewById(R.id.tvPoints)

    }
}
