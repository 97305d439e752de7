/*
 * Pages products into rows, each drawn and wired for actions by its ProductHeaderView. On each
 * bind, the item's bag quantity is refreshed from currentOrder when one is set. The item and the
 * optional listeners are then handed to the header view. Tapping a row marks the item as a PDP
 * click, notifies itemClickListener and logs the selection.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductHeaderView
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.utils.product.getQuantityInBag
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.mns.R

class ProductListAdapter(
    private val itemClickListener: ItemClickListener<Product>,
    private val eventLogger: AppAnalyticsLogger,
) : PagingDataAdapter<Product, ViewHolder>(
    ProductsDiffCallback(),
) {
    var itemLayout = R.layout.list_item_product
    /**
     * When this is null, quantitySelected on items is left unchanged rather than reset.
     */
    var currentOrder: Order? = null
    lateinit var actionListener: ProductListView.Action
    lateinit var actionBagListener: ProductAddButton.Action
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        view.findViewById<ProductHeaderView>(R.id.productHeaderView).create()
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The lateinit listeners may never be assigned. Unassigned ones are passed on as null
        // instead of throwing.
        val actionListener = if (::actionListener.isInitialized) actionListener else null
        val actionBagListener = if (::actionBagListener.isInitialized) actionBagListener else null
        // getItem returns null for placeholders that have not loaded yet, and those rows are
        // skipped here.
        if (item != null) {
            currentOrder?.let { item.quantitySelected = item.getQuantityInBag(it) }
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .bindData(item, itemClickListener, actionListener, actionBagListener)
            holder.itemView.setOnClickListener {
                // The click type is written onto the item before the listener runs, so the
                // listener can read it.
                item.productClickType = ProductClickType.PDP
                itemClickListener.onItemSelected(item)
                eventLogger.selectContent(item)
            }
        }
    }

}
