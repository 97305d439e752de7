/*
 * Shows wishlist products as list rows, using ProductsDiffCallback to work out list changes. Each
 * bind copies the bag quantity from currentOrder into the product and passes the product and both
 * action listeners to the row's header view. It then sends row taps, remove taps and move-to-bag
 * taps to the item click listener.
 */
package com.ralvilix.core.presentation.wishlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.utils.product.getQuantityInBag
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.list_item_product_in_wishlist.view.*

class WishlistItemAdapter(private val itemClickListener: ItemClickListener<Product>) :
    ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {
    // Both action listeners are read at bind time, so a change reaches only rows bound after it.
    var actionListener: ProductListView.Action? = null
    var actionBagListener: ProductAddButton.Action? = null
    // Assigning an order does not refresh the list, so rows already on screen keep their old
    // quantities until they are bound again.
    var currentOrder: Order? = null
        set(order) {
            field = order
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_product_in_wishlist, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = getItem(position)
        currentOrder?.let {
            // This changes the product object itself. With no order set, the product keeps
            // whatever quantitySelected it already had.
            product.quantitySelected = product.getQuantityInBag(it)
        }
        holder.itemView.productHeaderView.bindData(product = product, itemClickListener = itemClickListener,
            wishlistListener = actionListener, bagListener = actionBagListener
        )
        // Runs on every bind, because recycled rows reuse the same header view.
        holder.itemView.productHeaderView.hideForWishlist()
        // Listeners are set again on every bind, so a recycled row never calls back with the
        // product it showed before.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(product)
        }
        // Removal and moving to the bag only happen when the click listener also implements
        // WishlistActions; otherwise the buttons do nothing.
        holder.itemView.btnRemoveFromWishlist.setOnClickListener {
            (itemClickListener as? WishlistActions)?.remove(product)
        }
        holder.itemView.btnMoveToBag.setOnClickListener {
            (itemClickListener as? WishlistActions)?.moveToBasket(product)
        }
    }
}
