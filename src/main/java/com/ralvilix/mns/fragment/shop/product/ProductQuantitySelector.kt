package com.ralvilix.mns.fragment.shop.product

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.mns.R
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProductQuantitySelector : CustomDialogFragment(), ItemClickListener<Int> {
    private val args: ProductQuantitySelectorArgs by navArgs()

    /**
     * The caller must listen on QUANTITY_REQUEST and read QUANTITY_RESULT. The dialog closes right
     * after posting.
     */
    override fun onItemSelected(item: Int) {
        setFragmentResult(QUANTITY_REQUEST, bundleOf(QUANTITY_RESULT to item))
        cancel()
    }

    override fun initView() {
        // The range is inclusive and includes 0: stockCount 3 gives [0, 1, 2, 3]. A negative
        // stockCount gives an empty list.
        val quantityList = (0..args.stockCount).toList()
        // The Koin parameter order must match the QuantityAdapter constructor: this dialog as
        // callback, then the list.
        val quantityAdapter by inject<QuantityAdapter> {
            parametersOf(this, quantityList)
        }
        contentView.findViewById<RecyclerView>(R.id.rvQuantityList).apply {
            setHasFixedSize(true)
            adapter = quantityAdapter
        }
    }

    override val isExpanded: Boolean = false

    override val drawableResource: Int = R.drawable.ic_close

    override fun getTitle(): String =
        "Choose quantity"

    override val layoutResId: Int = R.layout.layout_quantity_selector

    class QuantityAdapter(
        private val callback: ItemClickListener<Int>,
        private val quantityList: List<Int>,
    ) :
        RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_row_quantity, parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            return quantityList.size
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
        ) {
            val quantity = quantityList[position]
            holder.itemView.findViewById<TextView>(R.id.tvQuantity).text =
                if (quantity == 0) {
                    holder.itemView.findViewById<TextView>(R.id.tvQuantity).typeface =
                        Typeface.DEFAULT_BOLD
                    holder.itemView.findViewById<TextView>(R.id.tvQuantity)
                        .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
                    "Remove"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvQuantity).typeface =
                        Typeface.DEFAULT
                    holder.itemView.findViewById<TextView>(R.id.tvQuantity)
                        .setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.black
                            )
                        )
                    quantity.toString()
                }
            // Rebound on every bind so a recycled row reports its current quantity.
            holder.itemView.setOnClickListener {
                callback.onItemSelected(quantity)
            }
        }
    }

    companion object {
        const val QUANTITY_REQUEST = "quantity-request"
        const val QUANTITY_RESULT = "quantity-result"
    }

}
