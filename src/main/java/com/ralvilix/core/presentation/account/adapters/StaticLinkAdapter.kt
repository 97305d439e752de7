/*
 * Shows each StaticLink's title as one text row in a RecyclerView and reports taps through the
 * ItemClickListener passed to the constructor. Items reach it as lists submitted to the
 * ListAdapter, and StaticDiffCallback decides which rows change.
 */
package com.ralvilix.core.presentation.account.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

class StaticLinkAdapter(
    private val itemClickListener: ItemClickListener<StaticLink>
) : ListAdapter<StaticLink, RecyclerView.ViewHolder>(StaticDiffCallback()) {


    var itemLayout = R.layout.list_item_text

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_text_simple, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val staticLink = getItem(position)
        // The title view is looked up by id on every bind, because the shared ViewHolder keeps no
        // field for it.
        holder.itemView.findViewById<TextView>(R.id.title).text = staticLink.title


        // The listener is set again on each bind, so a recycled row reports the link it now shows
        // and not the one it showed before.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(staticLink)
        }
    }

}
