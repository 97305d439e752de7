/*
 * Shows each brand's name in the sub-category row layout and passes the tapped brand to the
 * listener. Rows are diffed by brandId through BrandDiffCallback.
 */
package com.ralvilix.core.presentation.shop.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger

class BrandAdapter(
    private val itemClickListener: ItemClickListener<Brand>,
    private val analyticsLogger: AppAnalyticsLogger,
) : ListAdapter<Brand, ViewHolder>(BrandDiffCallback()) {
    /**
     * Inflated with the parent for layout params but not attached, as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_sub_categories, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tvCategoryName).text = item.brandName
        // Set on each bind with that bind's item, so a recycled row reports its current brand.
        holder.itemView.setOnClickListener { itemClickListener.onItemSelected(item) }
    }
}
