/*
 * Lists product details, one row each, with a title and a one-line summary taken from the detail's
 * first section. DetailsDiffCallback drives list updates. The adapter keeps a RecyclerView
 * reference only while it is attached.
 */
package com.ralvilix.mns.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.presentation.shop.product.details.adapters.DetailsDiffCallback
import com.ralvilix.digital.mns.R

class DetailListAdapter : ListAdapter<ProductDetail, DetailListAdapter.ViewHolder>(DetailsDiffCallback()) {

    /**
     * This is non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    private var _recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(
        recyclerView: RecyclerView
    ) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Clearing the reference on detach stops the adapter from holding the detached view.
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val current = getItem(position)
        holder.tvDetailTitle.text = current.title
        // Each detail must have at least one section, because first() throws on an empty list.
        // Bullet points are joined with the default ", " separator, so ["Cotton", "Machine wash"]
        // becomes "Cotton, Machine wash". With no bullet points, the section title is shown
        // instead.
        holder.tvSectionSummary.text = if (current.sections.first().bulletPoints.isEmpty()) {
            current.sections.first().title
        } else {
            current.sections.first().bulletPoints.joinToString { it }
        }


    }

    /**
     * The child views are looked up once, when the holder is created, instead of on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDetailTitle: TextView = itemView.findViewById(R.id.tvDetailHeading)
        val tvSectionSummary: TextView = itemView.findViewById(R.id.tvSectionSummary)
    }
}
