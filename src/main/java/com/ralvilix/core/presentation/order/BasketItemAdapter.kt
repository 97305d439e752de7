/*
 * Binds each basket product to a row showing its image, promotion, name, prices, quantity and
 * stock state. Every tap on a row or one of its buttons goes to BasketItemActions along with the
 * product bound at that moment, so the adapter itself keeps no basket state. Which rows change is
 * decided by ProductsDiffCallback when a new list is submitted. Recycled rows are bound again from
 * scratch, so each view's text and visibility are set on every bind.
 */
package com.ralvilix.core.presentation.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.presentation.order.components.BasketItemActions
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.loadPlaceHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton

/**
 * Only the callbacks are held; the product list itself lives in ListAdapter and is replaced
 * through submitList.
 */
class BasketItemAdapter(
    private val basketItemActions: BasketItemActions
) : ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.basket_item_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Views are looked up by id on each bind because the shared ViewHolder type keeps no
     * references to them.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = getItem(position)

        val imageView = holder.itemView.findViewById<ImageView>(R.id.ivProduct)

        // A null thumbImageUrl skips loadAsBitmap and shows R.drawable.no_image directly; for a
        // non-null URL it is passed as the fallback.
        product.thumbImageUrl.let {
            it?.let { image ->
                imageView.loadAsBitmap(image, R.drawable.no_image)
            }
            if (it == null) imageView.loadPlaceHolder(R.drawable.no_image)
        }
        // The listener captures the product of this bind, so after recycling it sends the row's
        // new product.
        holder.itemView.setOnClickListener {
            basketItemActions.openPDP(product)
        }

        // The promotion view is hidden when there is no promotion, so a recycled row cannot keep
        // an earlier product's message.
        product.promotion?.let {
            holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).apply {
                text = it.message
                visibility = View.VISIBLE
            }
        } ?: run {
            holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).gone()
        }

        holder.itemView.findViewById<TextView>(R.id.tvDescription).apply {
            text = product.productName
        }
        // This view shows salePrice despite its id, and it starts visible so that the price branch
        // below decides what stays shown.
        holder.itemView.findViewById<TextView>(R.id.actualPrice).apply {
            text = Formatter(holder.itemView.context)
                .getTotalPrice(product.salePrice, true)
            visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.slashedPrice).apply {
            text = Formatter(holder.itemView.context)
                .getSlashedPrice(product.actualPrice)
            visibility = View.VISIBLE
        }

        holder.itemView.findViewById<TextView>(R.id.sellingPrice).apply {
            text = Formatter(holder.itemView.context)
                .getTotalPrice(product.salePrice, true)
            visibility = View.VISIBLE
        }

        // With salePrice 100 and actualPrice 100, only the actualPrice view shows 100. With
        // salePrice 80 and actualPrice 100, slashedPrice shows 100, sellingPrice shows 80 and the
        // actualPrice view is hidden; invisible keeps the layout space. In both cases
        // tvProductPrice shows subTotalPrice.
        if (product.salePrice >= product.actualPrice) {
            holder.itemView.findViewById<TextView>(R.id.slashedPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.sellingPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.tvProductPrice).apply {
                text = Formatter(holder.itemView.context)
                    .getTotalPrice(product.subTotalPrice, true)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvProductPrice).apply {
                text = Formatter(holder.itemView.context)
                    .getTotalPrice(product.subTotalPrice, true)
            }
            holder.itemView.findViewById<TextView>(R.id.actualPrice).invisible()
        }

        holder.itemView.findViewById<MaterialButton>(R.id.tilQuantity).apply {
            text = product.quantitySelected.toString()
        }

        holder.itemView.findViewById<MaterialButton>(R.id.tilQuantity).setOnClickListener {
            basketItemActions.changeQuantity(product)
        }

        // An out-of-stock row disables the quantity button, so taps on it don't reach
        // changeQuantity.
        holder.itemView.findViewById<MaterialButton>(R.id.tilQuantity).apply {
            isEnabled = !(product.stockType == StockType.OutOfStock)
        }
        // The warning is shown only for OutOfStock and is hidden otherwise, so the row doesn't
        // keep the previous product's state.
        holder.itemView.findViewById<TextView>(R.id.ivBasketItemWarning).apply {
            visibility = if(product.stockType == StockType.OutOfStock) View.VISIBLE else View.GONE
        }

        holder.itemView.findViewById<ImageButton>(R.id.tvRemoveBtn).setOnClickListener {
            basketItemActions.remove(product)
        }

        holder.itemView.findViewById<TextView>(R.id.tvMoveToWishListBtn).setOnClickListener {
            basketItemActions.moveToWishList(product)
        }
    }
}
