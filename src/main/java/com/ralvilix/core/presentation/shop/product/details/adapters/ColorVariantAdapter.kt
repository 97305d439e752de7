/*
 * Shows color variants as swatches whose background is parsed from each variant's colorCode, and
 * passes clicks to the given ItemClickListener. Selection styling stays off until enableSelection
 * stores two view callbacks. After that, each bind runs either the selected or the normal callback
 * according to the variant's isSelected flag, and a click on the already selected variant is
 * ignored. The adapter never changes isSelected itself.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import kotlinx.android.synthetic.main.item_variant_color.view.*

class ColorVariantAdapter(private val itemClickListener: ItemClickListener<ColorVariant>) :
    ListAdapter<ColorVariant, ViewHolder>(VariantDiffCallback()) {

    var itemLayout = R.layout.item_variant_color

    private var _normalDesignCallback: ((View) -> Unit)? = null
    private var _selectedDesignCallback: ((View) -> Unit)? = null
    private var enableSelectedVariant: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // With selection disabled, neither callback runs, so a row's view gets no selected or
        // normal styling from this adapter.
        if (enableSelectedVariant)
            if (item.isSelected)
                _selectedDesignCallback?.invoke(holder.itemView)
            else
                _normalDesignCallback?.invoke(holder.itemView)

        with(holder.itemView) {
            // Color.parseColor throws IllegalArgumentException when colorCode is not in a format
            // it accepts, such as "#RRGGBB".
            ivVariantColor.setBackgroundColor(Color.parseColor(item.colorCode))
        }

        holder.itemView.setOnClickListener {
            if (enableSelectedVariant) {
                // Clicking the already selected variant does nothing
                if (item.isSelected)
                    return@setOnClickListener
                // This only schedules a rebind of every row, and the listener below runs first, so
                // any change the listener makes to the items' isSelected flags shows up when the
                // rows are bound again.
                notifyDataSetChanged()
            }

            itemClickListener.onItemSelected(item)
        }
    }

    // Once enabled, selection cannot be turned off again, and rows already bound get the callbacks
    // only on their next bind.
    fun enableSelection(
        selectedVariant: (root: View) -> Unit,
        normalVariant: (root: View) -> Unit,
    ) {
        enableSelectedVariant = true
        _selectedDesignCallback = selectedVariant
        _normalDesignCallback = normalVariant
    }
}
