/*
 * Adapters for the sort and filter screens, built on platform list-item layouts. Sort options and
 * facets use ListAdapters keyed by sortOrder and by name. The values of one facet use a plain
 * adapter over a fixed list that keeps its own set of checked ids.
 */
package com.ralvilix.core.presentation.shop.product.refinement.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.presentation.shop.adapters.KeyDiffCallback
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder

/**
 * Inflates with the parent for layout params without attaching, as RecyclerView requires.
 */
private fun row(parent: ViewGroup, layout: Int) = ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

/** One row per sort option; the selected one is checked. */
class SortOptionListAdapter(private val itemClickListener: ItemClickListener<Sort>) :
    ListAdapter<Sort, ViewHolder>(KeyDiffCallback<Sort> { it.sortOrder }) {
    // The root of this platform layout is a CheckedTextView, which the bind casts to.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent, android.R.layout.simple_list_item_single_choice)
    // The check follows item.isSelected only, so a tap changes nothing here until a new list is
    // submitted.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        (holder.itemView as CheckedTextView).apply { text = item.name; isChecked = item.isSelected }
        holder.itemView.setOnClickListener { itemClickListener.onItemSelected(item) }
    }
}

/** One row per facet. */
class FilterListAdapter(private val itemClickListener: ItemClickListener<Filter>) :
    ListAdapter<Filter, ViewHolder>(KeyDiffCallback<Filter> { it.name }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent, android.R.layout.simple_list_item_1)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        (holder.itemView as TextView).text = item.name
        holder.itemView.setOnClickListener { itemClickListener.onItemSelected(item) }
    }
}

/**
 * The values of one facet, checked as the last search result marked them; a tap flips the row and
 * tells the listener. The items themselves are left as they are, since the selections are kept by
 * equality.
 */
class CheckableFilterAdapter(
    private val cellClickListener: ItemClickListener<Filter.Item>,
    private val filterList: List<Filter.Item>,
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Seeded from the values marked selected at creation: with a selected and b not, it starts as
     * {a}. Values that share an id share one check.
     */
    private val checked = filterList.filter { it.isSelected }.map { it.id }.toMutableSet()
    override fun getItemCount() = filterList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent, android.R.layout.simple_list_item_multiple_choice)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filterList[position]
        (holder.itemView as CheckedTextView).apply { text = item.name; isChecked = item.id in checked }
        holder.itemView.setOnClickListener {
            // Toggles the id: remove succeeds if it was checked, otherwise it is added. From {a},
            // tapping b gives {a, b}, and tapping a then gives {b}.
            if (!checked.remove(item.id)) checked.add(item.id)
            // The listener gets only the item, not whether it is now checked.
            cellClickListener.onItemSelected(item)
            // Rebinds this row to show the new check; the captured position stays valid because
            // filterList never changes.
            notifyItemChanged(position)
        }
    }
}
