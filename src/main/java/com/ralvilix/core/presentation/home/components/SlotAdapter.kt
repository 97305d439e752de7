/*
 * Shows home-screen slots in a RecyclerView, one SlotContainer per row, each holding a SlotView
 * chosen by slot type. getItemViewType gives each distinct slot type and title pair its own view
 * type. onCreateViewHolder builds a container once from that pair. onBindViewHolder then passes
 * each slot's data through SlotViewHolder into SlotContainer.generateSlot. build must be called
 * before any row is bound, because the asset callback it sets is read on every bind. List changes
 * are diffed first by slot id, then by equality.
 */
package com.ralvilix.core.presentation.home.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView

class SlotAdapter(
    private val slotViewFinder: (SlotType) -> SlotView
) : ListAdapter<Slot, SlotAdapter.SlotViewHolder>(
    SlotItemDiff()
) {
    /**
     * Set only by build; binding a row before build has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var assetCallback: (Asset, SlotType) -> Unit
    private var viewedItemCallbackFun: ((SlotView) -> Unit)? = null
    /**
     * Read when the see-all text is clicked, not at bind time, so assigning it after rows are
     * bound still takes effect.
     */
    var seeAllCategoryCallback: (() -> Unit)? = null

    // Slots that need a differently built view, by slot type and title; the view type is the index here
    private val viewTypeSlots = mutableListOf<Slot>()

    // Each distinct slot type and title gets its own view type, so onCreateViewHolder can build the view for it
    override fun getItemViewType(position: Int): Int {
        val slot = getItem(position)
        // This is a linear search over a cache that is never cleared, so it only grows with new
        // pairs. For slots typed (X, "A"), (X, "A"), (Y, "B") the view types come out 0, 0, 1.
        val index = viewTypeSlots.indexOfFirst { it.slotType == slot.slotType && it.title == slot.title }
        if (index >= 0) return index
        viewTypeSlots.add(slot)
        return viewTypeSlots.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val slotView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_slot, parent, false)

        // viewType indexes viewTypeSlots, so this reads a slot with the slot type and title
        // to choose its SlotView.
        val slot = viewTypeSlots[viewType]
        val slotType = slot.slotType
        // A null or empty slot title falls back to the slot type's string resource, so untitled
        // rows of one type share the same heading.
        val title = slot.title.takeIf { !it.isNullOrEmpty() } ?: parent.context.getString(slotType.title)
        val bgColor = ContextCompat.getColor(parent.context, slotType.bgColor)

        // The container is built once per holder, and later binds only refresh its data, so the
        // SlotView and heading stay fixed for the holder's life.
        slotView
            .findViewById<SlotContainer>(R.id.slotContainer)
            .build(
                slotView = slotViewFinder.invoke(slotType),
                title = title,
                bgColor = bgColor
            )

        return SlotViewHolder(slotView)
    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        val slot = getItem(position)
        holder.bind(
            slot = slot,
            assetCallback = assetCallback,
            viewedItemCallbackFun = viewedItemCallbackFun
        )

        // The see-all text may be absent, in which case the listener is skipped; when present, the
        // listener is set again on every bind.
        holder.itemView.findViewById<SlotContainer>(R.id.slotContainer)
            .findViewById<TextView?>(R.id.tvSeeAll)
            ?.setOnClickListener {
                seeAllCategoryCallback?.invoke()
            }
    }

    fun build(
        _assetCallback: (Asset, SlotType) -> Unit,
        viewedItemCallbackFun: ((SlotView) -> Unit)?,
    ) {
        this.assetCallback = _assetCallback
        this.viewedItemCallbackFun = viewedItemCallbackFun
    }

    class SlotViewHolder(
        slotView: View
    ) : RecyclerView.ViewHolder(slotView) {

        /**
         * Looked up once when the holder is created, since every bind reuses the same container.
         */
        private val slotContainer = itemView.findViewById<SlotContainer>(R.id.slotContainer)
        fun bind(
            slot: Slot,
            assetCallback: (Asset, SlotType) -> Unit,
            viewedItemCallbackFun: ((SlotView) -> Unit)?,
        ) {
            slotContainer.run {
                generateSlot(
                    slot = slot,
                    assetCallback = assetCallback,
                    viewedItemCallbackFun = viewedItemCallbackFun
                )
            }
        }
    }

    class SlotItemDiff : DiffUtil.ItemCallback<Slot>() {
        override fun areItemsTheSame(oldItem: Slot, newItem: Slot): Boolean {
            // A matching id marks the same slot, so RecyclerView can animate a move or change
            // instead of a removal and insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Slot, newItem: Slot): Boolean {
            // Relies on Slot's equals; a change that equals does not detect will not rebind the
            // row.
            return oldItem == newItem
        }

    }
}
