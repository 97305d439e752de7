/*
 * A RecyclerView adapter base that keeps its own list of items and leaves holder creation to
 * subclasses. On every bind it hands the holder its item and the shared click listener.
 */
package com.ralvilix.mns.adapter.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T>(
    private val itemClickListener: ItemClickListener?
) : RecyclerView.Adapter<BaseVH<T>>() {
    protected val items = ArrayList<T>()

    abstract fun createBaseViewHolder(parent: ViewGroup, viewType: Int): BaseVH<T>

    /**
     * Copies newItems into the adapter's own list, so later changes to the caller's list are not
     * seen. The adapter then rebinds every row, with no item animations.
     */
    fun setItems(newItems: ArrayList<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH<T> =
        createBaseViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseVH<T>, position: Int) {
        holder.bindItem(items[position])
        // The listener is set again on each bind and may be null.
        holder.setItemClickListener(itemClickListener)
    }

    override fun getItemCount(): Int = items.size
}
