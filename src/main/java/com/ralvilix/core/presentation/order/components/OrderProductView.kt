/*
 * Shows an order's product list under a title that states the product count. build stores the
 * adapter, hands it to the list view and then runs the caller's setup block, so it has to be
 * called before bindData. bindData sets the pluralised title and submits the order's products to
 * that same adapter.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.digital.mns.R

class OrderProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val orderItemsView: View = layoutInflater.inflate(R.layout.view_order_items, this)

    private lateinit var orderProductsAdapter: OrderProductsAdapter

    /**
     * The adapter is lateinit, so calling bindData before build throws instead of binding.
     */
    fun build(_adapter: OrderProductsAdapter, block: OrderProductView.() -> Unit) {
        orderProductsAdapter = _adapter
        findViewById<BasketItemView>(R.id.basketItemsList).setAdapter(_adapter)
        // The block runs after the adapter is attached, so any setup inside it already sees the
        // list wired.
        block()
    }

    fun bindData(order: Order) {
        val tvProductsTitle: TextView? = orderItemsView.findViewById(R.id.tvProductsTitle)
        // A layout without this title is skipped quietly rather than failing.
        tvProductsTitle?.let {
            // The count selects the plural form and is also its format argument; for example, 3
            // products picks the "other" form filled with 3.
            it.text = String.format(
                resources.getQuantityString(
                    R.plurals.product_count,
                    order.productList.size,
                    order.productList.size
                )
            )
        }
        orderProductsAdapter.submitList(order.productList)
    }
}
