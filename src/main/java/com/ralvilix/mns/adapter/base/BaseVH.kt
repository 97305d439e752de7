/*
 * Base RecyclerView holder that binds one item of type T and forwards taps and long presses on the
 * whole row to optional listeners, passing the row's position and view. The holder registers
 * itself as the row's click handler only when a listener is supplied.
 */
package com.ralvilix.mns.adapter.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class BaseVH<T>(bindingView: View) : RecyclerView.ViewHolder(bindingView),
    View.OnClickListener, View.OnLongClickListener, LayoutContainer {

    private var itemClickListener: ItemClickListener? = null
    private var itemLongClickListener: ItemLongClickListener? = null

    override val containerView: View = itemView

    abstract fun bindItem(item: T)

    /**
     * A null listener is ignored, so any listener set earlier stays attached.
     */
    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        itemClickListener?.let {
            this.itemClickListener = it
            itemView.setOnClickListener(this)
        }
    }

    fun setItemLongClickListener(itemLongClickListener: ItemLongClickListener?) {
        itemLongClickListener?.let {
            this.itemLongClickListener = it
            itemView.setOnLongClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        itemClickListener?.onItemClick(adapterPosition, itemView)
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it. The position
     * reported here is the absolute adapter position, unlike the click path.
     */
    override fun onLongClick(view: View?): Boolean {
        itemLongClickListener?.onItemLongClicked(absoluteAdapterPosition, itemView)
        return true
    }

}
