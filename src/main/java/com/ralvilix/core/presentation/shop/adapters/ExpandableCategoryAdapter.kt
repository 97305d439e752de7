/*
 * Shows top-level categories as expandable rows. A row with subcategories expands to reveal a
 * nested CategoryView, and a row without them reports its category straight to the click listener.
 * selectedItem tracks at most one expanded row. A tap collapses the previously expanded holder,
 * found through the attached RecyclerView, before expanding the new one. The same RecyclerView
 * reference, held between attach and detach, drives scrolling while rows open or close. Submitting
 * a new list collapses and clears the selection first.
 */
package com.ralvilix.core.presentation.shop.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.shop.components.CategoryView
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger.AnalyticsUtil

class ExpandableCategoryAdapter(
    private val itemClickListener: ItemClickListener<Category>,
    private val appAnalyticsLogger: AppAnalyticsLogger,
) :
    ListAdapter<Category, ExpandableCategoryAdapter.ViewHolder>(CategoryDiffCallback()) {

    /**
     * Adapter position of the expanded row, or UNSELECTED (-1). Both bind and click compare
     * positions against it.
     */
    private var selectedItem: Int = UNSELECTED
    /**
     * Non-null only while attached. When it is null, collapsing and scrolling do nothing.
     */
    private var _recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun submitList(list: List<Category>?) {
        // The collapse looks up the holder by the old selectedItem, so it must run before the
        // reset, or the open row would never be closed.
        collapsePreviousCategory()
        selectedItem = UNSELECTED
        super.submitList(list)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpandableCategoryAdapter.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view =
            layoutInflater.inflate(R.layout.list_item_expandable_category, parent, false)

        // The child list is wired once per holder with onChildSelected as its selection callback.
        // Later binds only submit new children to it.
        return ViewHolder(view).apply {
            rvChildCategory.build(::onChildSelected,
                R.layout.list_item_sub_categories
            ) { }
        }
    }

    private fun onChildSelected(category: Category) {
        itemClickListener.onItemSelected(category)
        logMenuItemAnalytics(category)
    }

    override fun onBindViewHolder(
        holder: ExpandableCategoryAdapter.ViewHolder,
        position: Int
    ) {


        val item = getItem(position)

        // Example: with selectedItem 3, only the row at position 3 binds highlighted and expanded,
        // and every other row binds collapsed.
        val isSelected = position == selectedItem
        holder.tvCategoryName.text = item.categoryName
        holder.tvCategoryName.isSelected = isSelected
        holder.expandableLayout.setExpanded(isSelected, true)

        // When subCategories is null, a recycled holder's child list keeps the items it was last
        // given.
        item.subCategories?.let {
            holder.rvChildCategory.submitList(it)
        }

        // Leaf categories get a trailing chevron. Parent categories have the end drawable removed,
        // while the start, top and bottom drawables (indices 0, 1 and 3) are kept.
        if (item.subCategories.isNullOrEmpty()) {
            holder.tvCategoryName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(holder.tvCategoryName.context,R.drawable.ic_chev_right),
                null
            )
        } else {
            val drawables = holder.tvCategoryName.compoundDrawablesRelative
            holder.tvCategoryName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                null,
                drawables[3]
            )
        }


        holder.expandableLayout.setOnExpansionUpdateListener { newHeight, previousHeight, expanded ->
                if (expanded) {
                    //expanding category card
                    _recyclerView?.smoothScrollToPosition(position)
                } else {
                    //closing expanded category
                    _recyclerView?.apply {
                        // In scenario: when you click on the 7th category for ex and current position is 1st category.
                        val table = intArrayOf(0, 0)
                        // Compares the window Y span of the list with that of the row. Example:
                        // the list spans 100 to 900 and the row ends at 950, so the list scrolls
                        // by newHeight - previousHeight, which is negative while the row shrinks.
                        getLocationInWindow(table)
                        val yViewStartA = table[1]
                        val yViewEndA = yViewStartA + height
                        val viewHolder = findViewHolderForLayoutPosition(position)
                        viewHolder?.let {
                            val itemLocation = intArrayOf(0, 0)
                            it.itemView.getLocationInWindow(itemLocation)
                            val yViewStartB = itemLocation[1]
                            val yViewEndB = yViewStartB + it.itemView.height
                            //Check if nextView isn't visible inside current RecyclerView
                            if (yViewEndB > yViewEndA) {
                                smoothScrollBy(0, newHeight - previousHeight)
                            }
                        }
                    }
                }

            }


        holder.tvCategoryName.setOnClickListener {
            logSubCategoryAnalytics(item)
            val subSub = item.subCategories
            // Leaf rows are reported directly. The sub-category analytics above already fired for
            // every tap.
            if (subSub.isNullOrEmpty()) {
                itemClickListener.onItemSelected(item)
            } else {
                // If the tapped row is the open one, this collapse is the whole toggle, and
                // selectedItem is cleared below.
                collapsePreviousCategory()
                // Read at tap time so it follows item moves. RecyclerView.NO_POSITION is also -1,
                // so a holder with no position, tapped while nothing is selected, takes the first
                // branch.
                val currentPosition = holder.bindingAdapterPosition
                if (currentPosition == selectedItem) {
                    selectedItem = UNSELECTED
                } else {
                    // Expands this holder directly, without a rebind. Updating selectedItem makes
                    // later binds keep the row open.
                    holder.rvChildCategory.forceUpdateCategories()
                    it.isSelected = true
                    holder.expandableLayout.expand()
                    selectedItem = currentPosition
                    appAnalyticsLogger.selectContent(item)
                }
            }

        }
    }

    /**
     * Finds nothing when selectedItem is UNSELECTED or its row is off screen. Such a row binds
     * collapsed anyway once selectedItem no longer matches it.
     */
    private fun collapsePreviousCategory() {
        val selectedViewHolder =
            _recyclerView?.findViewHolderForAdapterPosition(selectedItem) as? ViewHolder
        selectedViewHolder?.apply {
            tvCategoryName.isSelected = false
            expandableLayout.collapse()
        }
    }

    private fun logSubCategoryAnalytics(selectedSubCategory: Category) {
        // Each row tap calls resetSubCat before storing its name in PRODUCT_SUB_CAT. A later child
        // selection sets only PRODUCT_SUB_CAT_2, so the row's name stays in place for that event.
        AnalyticsUtil.resetSubCat()
        AnalyticsUtil.PRODUCT_SUB_CAT = selectedSubCategory.categoryName
        appAnalyticsLogger.productSubCatNavEvent()
    }

    private fun logMenuItemAnalytics(selectedMenuItem: Category) {
        AnalyticsUtil.PRODUCT_SUB_CAT_2 = selectedMenuItem.categoryName
        appAnalyticsLogger.productSubCatNavEvent()
    }

    /**
     * Child views are looked up once per holder rather than on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandableLayout)
        val tvCategoryName: TextView = itemView.findViewById(R.id.tvCategoryName)
        val rvChildCategory: CategoryView = itemView.findViewById(R.id.childCategoryView)
    }

    companion object {
        private const val UNSELECTED: Int = -1
    }

}
