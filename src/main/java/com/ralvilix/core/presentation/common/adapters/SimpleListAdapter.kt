/*
 * Shows strings as TextView rows and reports each tap by position. Items are compared by string
 * equality for both identity and contents, so two equal strings count as the same item.
 */
package com.ralvilix.core.presentation.common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.digital.mns.R

/** Rows of plain text; a tap reports the row's position. */
class SimpleListAdapter(private val itemOnClickListener: (Int) -> Unit) :
    ListAdapter<String, SimpleListAdapter.ViewHolder>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    // The root of list_item_simple must be a TextView, or this cast throws ClassCastException.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_simple, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = getItem(position)
        /**
         * The position is read when the tap happens, not when the row is bound, so it reflects
         * later moves. It is NO_POSITION (-1) while the row is being removed, and the listener
         * then receives -1.
         */
        holder.textView.setOnClickListener { itemOnClickListener(holder.bindingAdapterPosition) }
    }
}
