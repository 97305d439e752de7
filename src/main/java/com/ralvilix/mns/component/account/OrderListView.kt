/*
 * Vertical list of paged orders that passes each selected order to a callback supplied by the
 * caller. The adapter comes from Koin with this view as its parameter, and this view implements
 * the order-selection listener. build sets the callback and any custom row layout, and it must run
 * before any selection. submitList then feeds PagingData into the adapter.
 */
package com.ralvilix.mns.component.account

import android.content.Context
import android.util.AttributeSet
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.adapter.OrderListAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class OrderListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Order> {

    /**
     * The lazy injection is first read in initViews during construction, so the adapter exists as
     * soon as the view does.
     */
    private val orderListAdapter: OrderListAdapter by inject { parametersOf(this) }
    private lateinit var callback: (Order) -> Unit
    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        setHasFixedSize(false)

        orderListAdapter.apply {
            // Saved scroll state is held back until the adapter has items, so it isn't applied to
            // the empty list shown before paging loads.
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        adapter = orderListAdapter
    }
    fun build(
        callback: (Order) -> Unit,
        layout: Int = R.layout.list_item_order,
        block: (OrderListView.() -> Unit)? = null
    ) {
        // Only a layout that differs from the default is pushed to the adapter. Otherwise the
        // adapter keeps its own itemLayout.
        if (layout != R.layout.list_item_order)
            orderListAdapter.itemLayout = layout

        this.callback = callback

        // The optional block runs with this view as receiver, after the callback is set.
        block?.let {
            apply(it)
        }
    }

    suspend fun submitList(orders: PagingData<Order>) {
        orderListAdapter.submitData(orders)
    }

    /**
     * Relies on build having set the lateinit callback. Before that, reading it throws.
     */
    override fun onItemSelected(item: Order) {
        callback(item)
    }

}
