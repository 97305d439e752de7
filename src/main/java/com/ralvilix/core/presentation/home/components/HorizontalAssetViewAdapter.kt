/*
 * A ListAdapter that inflates every asset row from one layout given by the caller. It diffs rows
 * with AssetDiff and sends taps to the listener.
 */
package com.ralvilix.core.presentation.home.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.utils.view.ItemClickListener

/** The assets of one slot, each drawn with the slot type's item layout. */
class HorizontalAssetViewAdapter(
    @LayoutRes private val layout: Int,
    private val itemClickListener: ItemClickListener<Asset>
) : ListAdapter<Asset, AssetViewHolder>(AssetDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AssetViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: AssetViewHolder, position: Int) {
        val asset = getItem(position)
        holder.bind(asset)
        // The listener is set again on each bind and captures that bind's asset, so a recycled
        // view reports its current item.
        holder.itemView.setOnClickListener { itemClickListener.onItemSelected(asset) }
    }
}
