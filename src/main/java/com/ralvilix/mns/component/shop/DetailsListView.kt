/*
 * Shows product details as a vertical list, passing each submitted list straight to an injected
 * adapter that is set up once during construction.
 */
package com.ralvilix.mns.component.shop

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.mns.adapter.DetailListAdapter

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class DetailsListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attributeSet, defStyle), KoinComponent {

    /**
     * Resolved from Koin on first use with this view as a parameter, and that first use happens in
     * initViews during init.
     */
    private val expandableDetailAdapter: DetailListAdapter by inject { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(false)
        // Holds back restoring saved scroll state until the adapter has items, so state saved
        // before submitList runs is not applied to an empty list.
        expandableDetailAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = expandableDetailAdapter
    }

    fun submitList(list: List<ProductDetail>) {
        expandableDetailAdapter.submitList(list)
    }
}
