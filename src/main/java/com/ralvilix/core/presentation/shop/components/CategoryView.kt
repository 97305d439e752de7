/*
 * A category list whose Koin-provided adapter gets this view as its click listener. build sets the
 * row layout and optional selection on the adapter before attaching it, then runs the caller's
 * block on this view for the rest of the setup.
 */
package com.ralvilix.core.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.shop.adapters.CategoryAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/** A list of categories; a tap hands the category to the callback given to build. */
class CategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Category> {
    private var onClick: (Category) -> Unit = {}
    private val categoryAdapter: CategoryAdapter by inject { parametersOf(this) }

    fun build(
        categoryOnClick: (Category) -> Unit,
        @LayoutRes listItem: Int = R.layout.list_item_category,
        onCategorySelected: ((View) -> Unit)? = null,
        onCategoryDeselected: ((View) -> Unit)? = null,
        onLoadBranchLayoutFactory: CategoryView.() -> Unit,
    ) {
        onClick = categoryOnClick
        categoryAdapter.itemLayout = listItem
        // Selection is turned on only when both callbacks are given; one alone is ignored.
        if (onCategorySelected != null && onCategoryDeselected != null) {
            categoryAdapter.enableSelection(onCategorySelected, onCategoryDeselected)
        }
        adapter = categoryAdapter
        // build sets no layout manager, so the block or the XML must supply one before any rows
        // show.
        onLoadBranchLayoutFactory()
    }

    override fun onItemSelected(item: Category) = onClick(item)

    /**
     * Submits a copy, because ListAdapter ignores a resubmitted identical list instance; this way
     * a caller's list edited in place is still diffed.
     */
    fun submitList(list: List<Category>) = categoryAdapter.submitList(list.toList())

    /**
     * Rebinds every row without a diff.
     */
    fun forceUpdateCategories() = categoryAdapter.notifyDataSetChanged()
}
