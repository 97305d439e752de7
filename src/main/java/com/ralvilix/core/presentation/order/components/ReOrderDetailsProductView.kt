/*
 * Shows the products of a past order for reordering and controls a "reorder all" button. build
 * attaches the adapter and runs a setup block, and it must come before bindData, which uses the
 * lateinit adapter. bindData also records the full-order flag and the line item quantity in
 * companion fields that every instance shares. showReorderAllButton reveals and updates the button
 * only when there are products.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.order.adapters.ReOrderDetailsProductsAdapter
import com.ralvilix.core.presentation.shop.product.components.ReorderAllButton
import com.ralvilix.digital.mns.R

class ReOrderDetailsProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val orderItemsView: View =
        layoutInflater.inflate(R.layout.view_reorder_details, this)

    private lateinit var orderProductsAdapter: ReOrderDetailsProductsAdapter
    /**
     * This is public and lateinit, so it must be assigned, for example inside build's block,
     * before anything reads it.
     */
    lateinit var reorderAllListener: ReorderAllButton.Action

    /**
     * These values belong to the class, not to a view, so the most recent bindData call on any
     * instance overwrites them for all instances.
     */
    companion object
    {
        var recentLineItemQuantity = 0
        var isFullReorder = false

    }


    fun build(
        _adapter: ReOrderDetailsProductsAdapter,
        block: ReOrderDetailsProductView.() -> Unit
    ) {
        orderProductsAdapter = _adapter
        findViewById<BasketItemView>(R.id.basketItemsList).setAdapter(_adapter)
        block()

    }

    /**
     * For example, a call with isFullOrder true and 4 sets isFullReorder to true and
     * recentLineItemQuantity to 4 before the list is submitted.
     */
    fun bindData(productList: List<Product>, isFullOrder: Boolean, lineItemQuantity: Int) {
        isFullReorder = isFullOrder
        Companion.recentLineItemQuantity = lineItemQuantity
        val tvProductsTitle: TextView? = orderItemsView.findViewById(R.id.tvProductsTitle)
        tvProductsTitle?.let {
            it.text = String.format(
                resources.getQuantityString(
                    R.plurals.product_count, productList.size, productList.size
                )
            )
        }
        orderProductsAdapter.submitList(productList)

    }

    /**
     * As a suspend function it has to be called from a coroutine. On an empty list it leaves the
     * button's visibility and state unchanged.
     */
    internal suspend fun showReorderAllButton(
        productList: List<Product>,
        btnReorderAllBt: ReorderAllButton
    ) {
        if (productList.size > 0) {
            btnReorderAllBt.visibility = View.VISIBLE
            // updateState runs before fullOrderProductList is assigned, so it does not see the
            // list passed in this call.
            btnReorderAllBt.updateState()
            btnReorderAllBt.fullOrderProductList = productList
        }
    }

}
