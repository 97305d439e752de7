/*
 * Binds each Section to a row that has an optional title and a BulletListView fed with the
 * section's bulletPoints. Every view lookup is by id with a null-safe call, so if a custom
 * itemLayout lacks either view, that part is skipped.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.presentation.shop.product.details.components.BulletListView
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class SectionAdapter : ListAdapter<Section, ViewHolder>(SectionDiffCallback()) {

    var itemLayout = R.layout.list_item_section

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // Both branches set the title's visibility, so a recycled row never carries the title
        // state of its previous section, and a whitespace-only title counts as blank.
        if (item.title.isNotBlank()) {
            holder.itemView.findViewById<TextView>(R.id.tvSectionTitle)?.text = item.title
            holder.itemView.findViewById<TextView>(R.id.tvSectionTitle)?.show()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvSectionTitle)?.gone()
        }

        holder.itemView.findViewById<BulletListView>(R.id.rvBulletList)
            ?.submitList(item.bulletPoints)
    }
}
