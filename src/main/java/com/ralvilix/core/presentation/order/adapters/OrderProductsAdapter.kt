/*
 * Binds the products of one order into order_product_row rows. Each row gets a thumbnail or
 * placeholder, an optional promotion line, and a price block that switches between sale and
 * regular display. It also gets a quantity label and a reorder ProductAddButton.
 * ProductsDiffCallback decides which rows update when a new list is submitted. actionBagListener
 * is optional; when it was never assigned, each button gets a null listener.
 */
package com.ralvilix.core.presentation.order.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.loadPlaceHolder
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R

class OrderProductsAdapter : ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    /**
     * Assign this before rows are bound for their buttons to report actions. Rows bound earlier
     * keep the null listener until they are bound again.
     */
    lateinit var actionBagListener: ProductAddButton.Action

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.order_product_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = getItem(position)
        // A null thumbnail URL goes straight to the no_image placeholder. Otherwise loadAsBitmap
        // gets no_image as its fallback resource.
        product.thumbImageUrl?.let {
            holder.itemView.findViewById<ImageView>(R.id.ivProduct).loadAsBitmap(
                it,
                R.drawable.no_image
            )
        } ?: holder.itemView.findViewById<ImageView>(R.id.ivProduct)
            .loadPlaceHolder(R.drawable.no_image)

        // The promotion view is shown or hidden on every bind because rows are recycled. A row
        // that showed a promotion would otherwise keep it for a product without one.
        product.promotion?.let {
            holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).text = it.message
            holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).visibility = View.VISIBLE
        } ?: holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).gone()

        holder.itemView.findViewById<TextView>(R.id.tvDescription).text = product.productName
        val formatter = Formatter(holder.itemView.context)
        holder.itemView.findViewById<TextView>(R.id.actualPrice)
            .text = formatter.getTotalPrice(product.actualPrice, true)
        holder.itemView.findViewById<TextView>(R.id.slashedPrice)
            .text = formatter.getSlashedPrice(product.actualPrice)
        holder.itemView.findViewById<TextView>(R.id.sellingPrice)
            .text = formatter.getTotalPrice(product.salePrice, true)

        // Example: actualPrice 10, salePrice 8 takes this branch. The slashed and selling prices
        // are shown and the plain actual price is hidden. With both at 10 the else branch runs and
        // only actualPrice is shown.
        if (product.salePrice < product.actualPrice) {
            holder.itemView.findViewById<TextView>(R.id.tvProductPrice)
                .text = formatter.getTotalPrice(product.subTotalPrice, true)
            // Each branch sets all three price views explicitly. A recycled row may come from the
            // other branch.
            holder.itemView.findViewById<TextView>(R.id.actualPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.slashedPrice).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.sellingPrice).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.slashedPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.sellingPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.actualPrice).visibility = View.VISIBLE
            // tvProductPrice gets subTotalPrice in both branches; only the surrounding price views
            // differ.
            holder.itemView.findViewById<TextView>(R.id.tvProductPrice)
                .text = formatter.getTotalPrice(product.subTotalPrice, true)
            // A zero or negative actual price is not displayed at all, e.g. a product with
            // actualPrice 0.
            if(product.actualPrice <= 0) {
                holder.itemView.findViewById<TextView>(R.id.actualPrice).gone()
            }
        }
        // The quantity is inserted into the qty string resource as text through String.format.
        holder.itemView.findViewById<TextView>(R.id.tvQuantity).text =
            String.format(
                holder.itemView.findViewById<TextView>(R.id.tvQuantity).context.resources.getString(
                    com.ralvilix.digital.mns.R.string.qty
                ), product.quantitySelected.toString()
            )

        // The isInitialized check avoids reading an unassigned lateinit property, which would
        // throw.
        val action = if (::actionBagListener.isInitialized) actionBagListener else null
        // The button is configured on every bind. currentProduct is assigned so its actions refer
        // to the product this row now shows.
        holder.itemView.findViewById<ProductAddButton>(R.id.btnReorder).apply {
            renameToReorder()
            setQuantity(product.quantitySelected, false)
            updateState(product.stock)
            actionListener = action
            currentProduct = product
        }
    }
}
