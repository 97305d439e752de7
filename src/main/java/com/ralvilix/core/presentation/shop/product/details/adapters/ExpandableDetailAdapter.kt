/*
 * Shows product details as an accordion in which each row has a title and an ExpandableLayout that
 * holds a SectionView filled with that detail's sections. selectedItem records the adapter
 * position of the one open row. A title click collapses the previously open row through the
 * attached RecyclerView, then either clears the selection (when the same row is tapped again) or
 * expands the tapped row. Each bind expands only the row that matches selectedItem. Submitting a
 * new list collapses the open row and resets the selection, and a row that starts expanding is
 * scrolled into view.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.presentation.shop.product.details.components.SectionView
import com.ralvilix.digital.core.R

class ExpandableDetailAdapter :
    ListAdapter<ProductDetail, ExpandableDetailAdapter.ViewHolder>(DetailsDiffCallback()) {

    /**
     * This is set only while the adapter is attached, so that collapsePreviousCategory can find
     * the visible holder; while it is null, no row is collapsed directly.
     */
    private var _recyclerView: RecyclerView? = null
    /**
     * Holds the adapter position of the open row, or UNSELECTED (-1) when no row is open.
     */
    private var selectedItem = UNSELECTED

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        _recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Collapses the open row while its holder can still be found at the old position, then clears
     * the selection so that no row of the new list opens on bind.
     */
    override fun submitList(list: MutableList<ProductDetail>?) {
        collapsePreviousCategory()

        selectedItem = UNSELECTED

        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_expandable_detail, parent, false)
        ).apply {
            // Setup happens once per holder, and each bind only submits new sections to the inner
            // list.
            rvSection.build(R.layout.list_item_sub_categories) {
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // Every bind applies both the expanded state and the title selection from this comparison,
        // so a recycled holder never keeps another row's open state.
        val isDetailSelected = position == selectedItem

        holder.apply {
            tvDetailTitle.text = item.title
            tvDetailTitle.isSelected = isDetailSelected
            expandableLayout.setExpanded(isDetailSelected, true)
            rvSection.submitList(item.sections)

            // A detail with null or empty sections gets a right chevron at the title's end, while
            // any other detail has its end drawable cleared, which also resets recycled holders.
            if (item.sections.isNullOrEmpty()) {
                tvDetailTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(tvDetailTitle.context, R.drawable.ic_chev_right),
                    null
                )
            } else {
                tvDetailTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }

            expandableLayout.setOnExpansionUpdateListener { _, state ->
                if (state == ExpansionLayoutState.EXPANDING) {
                    // Reads the holder's position at the moment expansion starts, not at bind
                    // time.
                    _recyclerView?.smoothScrollToPosition(absoluteAdapterPosition)
                }
            }

            tvDetailTitle.setOnClickListener {
                // Example: with row 2 open, tapping row 5 collapses row 2, expands row 5 and sets
                // selectedItem to 5. Tapping row 5 again collapses it and sets selectedItem to -1.
                collapsePreviousCategory()

                if (bindingAdapterPosition == selectedItem) {
                    selectedItem = UNSELECTED
                } else {
                    rvSection.forceUpdateCategories()

                    it.isSelected = true
                    expandableLayout.expand()

                    selectedItem = bindingAdapterPosition
                }
            }
        }
    }

    private fun collapsePreviousCategory() {
        // This returns null for UNSELECTED or for a row that is not on screen; such a row is
        // collapsed by its next bind instead, because selectedItem no longer matches.
        val holder = _recyclerView?.findViewHolderForAdapterPosition(selectedItem) as? ViewHolder
        holder?.apply {
            tvDetailTitle.isSelected = false
            expandableLayout.collapse()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val expandableLayout = itemView.findViewById<ExpandableLayout>(R.id.expandableLayout)
        val tvDetailTitle = itemView.findViewById<TextView>(R.id.tvCategoryName)
        val rvSection = itemView.findViewById<SectionView>(R.id.childSectionView)
    }

    companion object {
        private const val UNSELECTED = -1
    }
}
