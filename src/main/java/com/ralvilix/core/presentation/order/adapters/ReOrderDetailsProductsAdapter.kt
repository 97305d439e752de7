/*
 * Binds a list of Product items into reorder rows showing image, optional promotion, name, prices,
 * quantity and a reorder button, with ListAdapter diffing updates through ProductsDiffCallback.
 * Each bind also reads the static isFullReorder and recentLineItemQuantity from
 * ReOrderDetailsProductView, so changing those before a refresh changes the stock warning and the
 * quantity shown. actionBagListener may be set at any time; rows bound before it is set get a null
 * button listener.
 */
package com.ralvilix.core.presentation.order.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.order.components.ReOrderDetailsProductView
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.loadPlaceHolder
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R

class ReOrderDetailsProductsAdapter(
) : ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    /**
     * Holds only the most recently inflated row, since every onCreateViewHolder call overwrites
     * it.
     */
    lateinit var view: View
    lateinit var actionBagListener: ProductAddButton.Action

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context).inflate(
            R.layout.re_order_details_product_row, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = getItem(position)
        // Outside a full reorder the warning's visibility is not touched here. In a full reorder,
        // quantitySelected 5 with stock 3 shows the warning, but stock 0 hides it.
        if(ReOrderDetailsProductView.isFullReorder) {
           if(product.quantitySelected > product.stock && product.stock != 0){
                holder.itemView.findViewById<TextView>(R.id.ivStockWarning).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.ivStockWarning).visibility = View.GONE
            }
        }
        setProductsView(product, holder.itemView, holder)
    }

    private fun setProductsView(
        product: Product,
        itemView: View,
        holder: ViewHolder
    ) {
        // A null thumbnail URL loads the no_image drawable as a placeholder instead.
        product.thumbImageUrl?.let { url ->
            itemView.findViewById<ImageView>(R.id.ivProduct).loadAsBitmap(url, R.drawable.no_image)
        } ?: itemView.findViewById<ImageView>(R.id.ivProduct).loadPlaceHolder(R.drawable.no_image)

        // A null promotion hides the promotion label.
        product.promotion?.let { promotion ->
            itemView.findViewById<TextView>(R.id.tvProductPromotion).text = promotion.message
            itemView.findViewById<TextView>(R.id.tvProductPromotion).visibility = View.VISIBLE
        } ?: itemView.findViewById<TextView>(R.id.tvProductPromotion).gone()

        itemView.findViewById<TextView>(R.id.tvDescription).text = product.productName
        // A new Formatter is built on every bind from the row's context.
        val formatter = Formatter(holder.itemView.context)
        itemView.findViewById<TextView>(R.id.actualPrice).text = formatter.getTotalPrice(
            product.actualPrice, true
        )
        itemView.findViewById<TextView>(R.id.slashedPrice).text = formatter.getSlashedPrice(
            product.actualPrice
        )
        itemView.findViewById<TextView>(R.id.sellingPrice).text = formatter.getTotalPrice(
            product.salePrice, true
        )

        // No discount: with sale 10 and actual 10, the slashed and selling prices are hidden and
        // the actual price is shown, unless it is 0 or less, in which case it is removed too. With
        // sale 8 and actual 10, the else branch shows slashed and selling prices and hides the
        // actual one.
        if (product.salePrice >= product.actualPrice) {
            itemView.findViewById<TextView>(R.id.slashedPrice).invisible()
            itemView.findViewById<TextView>(R.id.sellingPrice).invisible()
            itemView.findViewById<TextView>(R.id.tvProductPrice).text =
                formatter.getTotalPrice(product.subTotalPrice, true)
            itemView.findViewById<TextView>(R.id.actualPrice).visibility = View.VISIBLE
            if (product.actualPrice <= 0) {
                itemView.findViewById<TextView>(R.id.actualPrice).gone()
            }

        } else {
            itemView.findViewById<TextView>(R.id.tvProductPrice).text =
                formatter.getTotalPrice(product.subTotalPrice, true)
            itemView.findViewById<TextView>(R.id.actualPrice).invisible()
            itemView.findViewById<TextView>(R.id.slashedPrice).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.sellingPrice).visibility = View.VISIBLE
        }


        // Outside a full reorder, a positive shared recentLineItemQuantity replaces the product's
        // own quantity in the label: recent 2 with selected 5 shows 2.
        if(!ReOrderDetailsProductView.isFullReorder&& ReOrderDetailsProductView.recentLineItemQuantity>0){
            itemView.findViewById<TextView>(R.id.tvQuantity).text =
                String.format(itemView.findViewById<TextView>(R.id.tvQuantity).context.resources.getString(R.string.qty), ReOrderDetailsProductView.recentLineItemQuantity.toString())
        } else {
            itemView.findViewById<TextView>(R.id.tvQuantity).text =
                String.format(itemView.findViewById<TextView>(R.id.tvQuantity).context.resources.getString(R.string.qty), product.quantitySelected.toString())
        }
        // The listener is optional; pass null until one has been set
        val buttonListener = if (::actionBagListener.isInitialized) {
            actionBagListener
        } else {
            null
        }
        // The button always gets the product's quantitySelected, even when the label above shows
        // recentLineItemQuantity, and its state is derived from the product's stock.
        itemView.findViewById<ProductAddButton>(R.id.btnReorder).apply {
            renameToReorder()
            setQuantity(product.quantitySelected, false)
            updateState(product.stock)
            actionListener = buttonListener
            currentProduct = product
        }
    }

}
