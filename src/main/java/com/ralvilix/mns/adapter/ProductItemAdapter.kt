/*
 * Shows products as list rows, each drawn by a ProductHeaderView that receives the item and the
 * listener set. Before binding, a non-null currentOrder sets each product's quantitySelected from
 * that order's bag. Tapping a row marks the click as PDP, notifies the listener and logs a
 * select-content event.
 */
package com.ralvilix.mns.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductHeaderView
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.utils.product.getQuantityInBag
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.mns.R

class ProductItemAdapter(
    private val itemClickListener: ItemClickListener<Product>,
    private val eventLogger: AppAnalyticsLogger
) : ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    /**
     * The two action listeners and currentOrder are read at bind time, so set them before rows
     * bind, because assigning them later does not rebind rows already shown.
     */
    var actionBagListener: ProductAddButton.Action? = null
    var wishlistListener: ProductListView.Action? = null
    var currentOrder: Order? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_product_2, parent, false)
        )


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = getItem(position)

        // Writes into the product object itself; with no current order, the previous
        // quantitySelected stays as it was.
        currentOrder?.let { order ->
            product.quantitySelected = product.getQuantityInBag(order)
        }

        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView).apply {
            bindData(product, itemClickListener = itemClickListener, wishlistListener = wishlistListener, bagListener = actionBagListener)
        }

        holder.itemView.setOnClickListener {
            // Set before the listener call so the receiver sees the PDP click type.
            product.productClickType = ProductClickType.PDP
            itemClickListener.onItemSelected(product)
            eventLogger.selectContent(product)
        }
    }

}
