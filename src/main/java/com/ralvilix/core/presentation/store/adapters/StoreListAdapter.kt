/*
 * Shows stores as expandable rows, each with a 1-based index, its name, address, services and one
 * row per opening-hours entry. At most one row is tracked as open, through selectedItem, an
 * adapter position. The RecyclerView reference is taken in onAttachedToRecyclerView and used to
 * collapse the previously open row and to scroll toward a row while it expands. Taps write a
 * clickType onto the bound Store before handing it to the listener.
 */
package com.ralvilix.core.presentation.store.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.city.store.model.StoreClickType
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import kotlinx.android.synthetic.main.list_item_store.view.*

class StoreListAdapter(private val itemClickListener: ItemClickListener<Store>) :
    ListAdapter<Store, ViewHolder>(StoreDiffCallback()) {

    companion object {
        private const val UNSELECTED = -1
    }

    // Stays null until the adapter is attached, so collapsing and scrolling do nothing before
    // then.
    private var _recyclerView: RecyclerView? = null

    var itemLayout = R.layout.list_item_store
    private var selectedItem = UNSELECTED

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(getItem(position)) {
            // Writes the selection state onto the Store item itself, derived only from whether
            // this position is the open one.
            isSelected = position == selectedItem

            // Position 0 gives "1", position 4 gives "5".
            this.position = "${position + 1}"

            holder.itemView.icon.text = this.position
            holder.itemView.cityName.text = name
            holder.itemView.tvStoreAddress.text = address.twoLiner
            holder.itemView.tvServices.text = services

            // Clears rows left by an earlier bind before adding the rows for this store; a key
            // with no value shows an empty string.
            holder.itemView.llOpeningTimes.removeAllViews()
            for (day in openingHours.keys) {
                val row = OrderRowView(holder.itemView.context, null, 0, R.layout.view_order_row_6)
                row.headerText = day
                row.value = openingHours[day] ?: ""
                holder.itemView.llOpeningTimes.addView(row)
            }

            // The listener distinguishes a plain row tap (None) from the select button (Selected)
            // only through the Store's clickType.
            holder.itemView.setOnClickListener {
                clickType = StoreClickType.None
                itemClickListener.onItemSelected(this)
            }
            holder.itemView.bSelectStore.setOnClickListener {
                clickType = StoreClickType.Selected
                itemClickListener.onItemSelected(this)
            }

            holder.itemView.bShowDetails.isSelected = isSelected
            // Restores the open or closed state on every bind, so recycled rows match
            // selectedItem.
            holder.itemView.expandableLayout.setExpanded(isSelected, true)

            holder.itemView.bShowDetails.setOnClickListener {
                collapsePreviousItems()
                // The row's position is read at tap time; the store's own text is this.position.
                // Tapping the open row again clears the selection.
                val currentPosition = holder.bindingAdapterPosition
                // No collapse call is needed here, because collapsePreviousItems has just
                // collapsed this same row.
                if (currentPosition == selectedItem) {
                    selectedItem = UNSELECTED
                } else {
                    holder.itemView.bShowDetails.isSelected = true
                    holder.itemView.expandableLayout.expand()
                    selectedItem = currentPosition
                }
            }

            holder.itemView.expandableLayout.setOnExpansionUpdateListener { _, expansionLayoutState ->
                if (expansionLayoutState == ExpansionLayoutState.EXPANDING)
                    // Scrolls only while the row is expanding, to the row's position at that
                    // moment.
                    _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
            }
        }
    }

    // Acts only when the open row's holder is currently laid out; otherwise the new selectedItem
    // gives that row its closed state at its next bind.
    private fun collapsePreviousItems() {
        val holder = _recyclerView?.findViewHolderForAdapterPosition(selectedItem) as? ViewHolder
        holder?.itemView?.apply {
            bShowDetails.isSelected = false
            expandableLayout.collapse()
        }
    }

}
