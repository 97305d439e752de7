/*
 * Shows a list of strings as rows, one per string, inflating each from itemLayout and setting its
 * tvBulletPoint text to the string at that position; diffing between submitted lists goes through
 * BulletDiffCallback.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import kotlinx.android.synthetic.main.list_item_bullet_points.view.*

class BulletPointAdapter : ListAdapter<String, ViewHolder>(BulletDiffCallback()) {

    // This is read in every onCreateViewHolder call, so changing it affects only rows created
    // afterwards, and the layout must contain a tvBulletPoint view.
    var itemLayout = R.layout.list_item_bullet_points

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        with(holder.itemView) {
            tvBulletPoint.text = item
        }
    }
}
