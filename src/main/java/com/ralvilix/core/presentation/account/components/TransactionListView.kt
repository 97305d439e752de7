/*
 * A vertical RecyclerView that shows Transactions through a Koin-provided TransactionListAdapter,
 * with a margin decoration between items. The adapter receives this view as its Koin parameter.
 * build adjusts the item layout and selection mode, and submitList passes the data straight to the
 * adapter.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.presentation.account.adapters.TransactionListAdapter
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.core.R

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class TransactionListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle),
    KoinComponent {

    /**
     * Resolved lazily on first access in init; parametersOf(this) hands this view to the adapter's
     * Koin definition.
     */
    private val transactionListAdapter: TransactionListAdapter by inject {
        parametersOf(this)
    }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setHasFixedSize(false)
        transactionListAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = transactionListAdapter
        // Added once per view, since init runs once.
        addItemDecoration(MarginItemDecoration())
    }

    fun build(
        itemLayout: Int = R.layout.list_item_transaction,
        enableSelection: Boolean = false,
        block: (TransactionListView.() -> Unit)? = null
    ) {
        // The default layout is not written, so the adapter keeps its own setting unless a
        // different layout is passed.
        if (itemLayout != R.layout.list_item_transaction) {
            transactionListAdapter.itemLayout = itemLayout
        }
        block?.invoke(this)
        // Applied after the block, so every call to build sets selection, turning it off when the
        // argument is left at false.
        transactionListAdapter.enableSelection(enableSelection)
    }

    fun submitList(stores: List<Transactions>) {
        transactionListAdapter.submitList(stores)
    }
}
