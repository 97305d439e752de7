/*
 * Two vertical RecyclerViews, one for sort options and one for filter facets, built the same way.
 * Each view is the ItemClickListener handed to its Koin-provided adapter. build attaches a linear
 * layout manager and the adapter, and taps go to the callback that build was given.
 */
package com.ralvilix.core.presentation.shop.product.refinement.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.presentation.shop.product.refinement.adapters.FilterListAdapter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.SortOptionListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SortOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs), KoinComponent, ItemClickListener<Sort> {
    /**
     * A no-op until build runs, so earlier taps are dropped.
     */
    private var onSelect: (Sort) -> Unit = {}
    /**
     * Created lazily, by build or by an earlier submitList.
     */
    private val sortAdapter: SortOptionListAdapter by inject { parametersOf(this) }

    fun build(onItemSelect: (Sort) -> Unit) {
        onSelect = onItemSelect
        layoutManager = LinearLayoutManager(context)
        adapter = sortAdapter
    }

    override fun onItemSelected(item: Sort) = onSelect(item)

    /**
     * Rows show only after build has attached the adapter.
     */
    fun submitList(list: List<Sort>) = sortAdapter.submitList(list)
}

class FilterOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs), KoinComponent, ItemClickListener<Filter> {
    /**
     * A no-op until build runs, so earlier taps are dropped.
     */
    private var onSelect: (Filter) -> Unit = {}
    private val filterAdapter: FilterListAdapter by inject { parametersOf(this) }

    fun build(onItemSelect: (Filter) -> Unit) {
        onSelect = onItemSelect
        layoutManager = LinearLayoutManager(context)
        adapter = filterAdapter
    }

    override fun onItemSelected(item: Filter) = onSelect(item)

    /**
     * Rows show only after build has attached the adapter.
     */
    fun submitList(list: List<Filter>) = filterAdapter.submitList(list)
}
