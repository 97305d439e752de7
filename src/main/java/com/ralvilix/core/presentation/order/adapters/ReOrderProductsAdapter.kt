/*
 * Shows previously ordered products as RecyclerView rows, each with an image, a stock badge, a
 * promotion label, prices, the quantity and a reorder button. ListAdapter compares submitted lists
 * with ProductsDiffCallback. onCreateViewHolder inflates a row and also stores it in view, and
 * onBindViewHolder fills that row from the Product at its position. Each bind passes
 * actionBagListener to the row's button if it was set before that row was bound.
 * enableReorderButton works on the stored view, so at least one row must have been created first.
 */
package com.ralvilix.core.presentation.order.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.loadPlaceHolder
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.show
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.re_order_products_row.view.*

class ReOrderProductsAdapter : ListAdapter<Product, ViewHolder>(
    ProductsDiffCallback()
) {
    // Optional. Rows bound before this is assigned give their button a null listener until they
    // are bound again.
    lateinit var actionBagListener: ProductAddButton.Action
    // Overwritten on every inflation, so it holds only the most recently created row, not one view
    // per position.
    lateinit var view: View

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        view = LayoutInflater.from(parent.context).inflate(R.layout.re_order_products_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentProduct = getItem(position)

        // A null URL skips loading and shows the no_image placeholder, which is also the fallback
        // image passed for a URL that is present.
        currentProduct.thumbImageUrl?.let {
            holder.itemView.ivProduct.loadAsBitmap(it, R.drawable.no_image)
        } ?: run {
            holder.itemView.ivProduct.loadPlaceHolder(R.drawable.no_image)
        }
        // Out of stock badge
        holder.itemView.inStockBadge?.let { inStockBadge ->
            if (currentProduct.stock == 0) {
                inStockBadge.show()
                ContextCompat.getColor(inStockBadge.context, R.color.white)
                    .let(inStockBadge::setTextColor)
                inStockBadge.resources.getString(R.string.no_stock)
            } else {
                inStockBadge.gone()
            }
        }

        // Promotional sticker
        currentProduct.promotion?.let { promotion ->
            holder.itemView.tvProductPromotion.text = promotion.message
            holder.itemView.tvProductPromotion.show()
        } ?: run {
            holder.itemView.tvProductPromotion.gone()
        }

        // Bottom layout
        holder.itemView.tvDescription.text = currentProduct.productName
        Formatter(holder.itemView.context).let { formatter ->
            holder.itemView.actualPrice.text = formatter.getTotalPrice(currentProduct.actualPrice, true)
            holder.itemView.slashedPrice.text = formatter.getSlashedPrice(currentProduct.actualPrice)
            holder.itemView.sellingPrice.text = formatter.getTotalPrice(currentProduct.salePrice, true)

            // If the selling price is not below the actual price
            if(currentProduct.salePrice >= currentProduct.actualPrice) {
                holder.itemView.slashedPrice.invisible()
                holder.itemView.sellingPrice.invisible()
                holder.itemView.tvProductPrice.text = formatter.getTotalPrice(currentProduct.subTotalPrice, true)
                // A zero or negative actual price removes the view entirely rather than only
                // hiding it.
                if (currentProduct.actualPrice <= 0) {
                    holder.itemView.actualPrice.gone()
                } else {
                    holder.itemView.actualPrice.show()
                }
            } else {
                holder.itemView.slashedPrice.show()
                holder.itemView.sellingPrice.show()
                holder.itemView.tvProductPrice.text = formatter.getTotalPrice(currentProduct.subTotalPrice, true)
                holder.itemView.actualPrice.invisible()
            }
        }

        holder.itemView.tvQuantity.text = String.format(holder.itemView.tvQuantity.context.resources.getString(R.string.qty), currentProduct.quantitySelected.toString())
        // Check if actionBagListener has been initialized
        val  actionBagListenerInitialized: ProductAddButton.Action?= if (this::actionBagListener.isInitialized) {
            actionBagListener
        } else null

        // Every field is reassigned on each bind, so a recycled row's button never keeps the
        // previous product or listener.
        holder.itemView.btnReorder.apply {
            renameToReorder()
            quantity = currentProduct.quantitySelected
            updateState(currentProduct.stock)
            actionListener = actionBagListenerInitialized
            this.currentProduct = currentProduct
        }
    }

    fun enableReorderButton(){
        // Throws if no row has been inflated yet, because view is lateinit.
        val addProductButton = view.findViewById<ProductAddButton>(R.id.btnReorder)
        addProductButton.visibility = View.VISIBLE
    }
}
