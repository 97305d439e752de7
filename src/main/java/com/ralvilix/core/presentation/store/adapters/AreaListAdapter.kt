/*
 * Binds Area items to rows that show the area's name and, only when its extra delivery cost is
 * positive, a formatted cost label; tapping a row passes that Area to the click listener.
 */
package com.ralvilix.core.presentation.store.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import kotlinx.android.synthetic.main.list_item_area.view.*

class AreaListAdapter(private val itemClickListener: ItemClickListener<Area>) :
    ListAdapter<Area, ViewHolder>(ListItemDiffCallback()) {
    // Read in every onCreateViewHolder call, so a change affects only rows created afterwards; any
    // replacement layout must still contain the areaName and deliveryCost views.
    var itemLayout = R.layout.list_item_area

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(getItem(position)) {
            holder.itemView.areaName.text = name

            // The else branch hides the label for zero or negative cost, so a recycled row cannot
            // keep an earlier area's cost.
            if (extraDeliveryCost > 0) {
                holder.itemView.deliveryCost.text =
                    holder.itemView.context.resources.getString(R.string.area_delivery_cost)
                        .format(extraDeliveryCost)
                holder.itemView.deliveryCost.show()
            } else holder.itemView.deliveryCost.gone()

            holder.itemView.setOnClickListener {
                itemClickListener.onItemSelected(this)
            }
        }
    }
}
