/*
 * Lists saved cards for checkout and lets the user pick one card by expanding its row, where a CVV
 * can be typed. One selected position, selectedItem, is shared by binding and clicks: each bind
 * expands the row only if it is at that position, and a tap collapses the previously selected
 * visible row before toggling the selection. Picking a new card reports it through
 * ItemClickListener, while the CVV typed in a row is written straight into that row's Card object.
 * The RecyclerView reference held between attach and detach is used to scroll the expanding row
 * into view and to find the old row to collapse.
 */
package com.ralvilix.core.presentation.order.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.common.model.mapCardInfo
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText

class CheckoutCardsAdapter(private val itemClickListener: ItemClickListener<Card>) :
    ListAdapter<Card, CheckoutCardsAdapter.ViewHolder>(CardDiffCallback()) {

    /**
     * Holds a value only while the adapter is attached; otherwise it is null and scrolling or
     * collapsing does nothing.
     */
    private var _recyclerView: RecyclerView? = null
    private var enableSelection = false
    /**
     * Adapter position of the expanded card, or UNSELECTED when none is expanded.
     */
    private var selectedItem = UNSELECTED

    companion object {
        private const val UNSELECTED = -1
    }

    /**
     * Read only in onCreateViewHolder, so a change affects rows created after it. The layout must
     * contain the ids that ViewHolder looks up.
     */
    var itemLayout = R.layout.list_item_card_cvv

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                itemLayout,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = getItem(position)
        // isSelected is written on the Card object itself, so it follows the position and not the
        // card: if items move, the selection stays at the same index.
        card.isSelected = (position == selectedItem)
        holder.cardDetails.bindData(mapCardInfo(holder.itemView.context, card))
        holder.rbExpand.isChecked = card.isSelected
        holder.expandableLayout.setExpanded(card.isSelected, true)
        // Keep the expanding card in view
        holder.expandableLayout.setOnExpansionUpdateListener { _, state ->
            if (state == ExpansionLayoutState.EXPANDING) {
                // A row that is no longer in the adapter reports -1, and there is nothing to
                // scroll to.
                if (holder.absoluteAdapterPosition > -1) {
                    _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
                }
            }
        }

        // The row's one CVV watcher writes to the card bound now, so a recycled row never writes to an earlier card.
        holder.card = null
        // setText triggers the row's watcher. Because card is null at this point, loading the
        // stored CVV doesn't write back into any card.
        holder.tetCardCVV.setText(card.cvv)
        holder.card = card

        // The radio button forwards its click so that both controls run the same toggle code.
        holder.rbExpand.setOnClickListener { holder.cardDetails.performClick() }

        holder.cardDetails.setOnClickListener {
            // This has to run before selectedItem changes, because it finds the old row by the
            // current selectedItem.
            collapsePreviousCategory()
            // The position is read at tap time, not taken from bind time, since items may have
            // moved since the row was bound.
            val currentPosition = holder.bindingAdapterPosition
            when (currentPosition) {
                // A second tap on the selected row only clears the selection; the collapse has
                // already been done above, and the listener is not told.
                selectedItem -> {
                    selectedItem = UNSELECTED
                }

                else -> {
                    holder.rbExpand.isChecked = true
                    itemClickListener.onItemSelected(card)
                    holder.expandableLayout.expand()
                    selectedItem = currentPosition
                }
            }
        }
    }

    /**
     * Only a row that is currently on screen is found. Rows off screen take their collapsed state
     * from selectedItem when they are bound next.
     */
    private fun collapsePreviousCategory() {
        _recyclerView?.findViewHolderForAdapterPosition(selectedItem)
            ?.let { it as? ViewHolder }
            ?.let {
                it.itemView.findViewById<MaterialRadioButton>(R.id.rbExpand).isChecked = false
                it.itemView.findViewById<ExpandableLayout>(R.id.expandableLayout).collapse()
            }
    }

    fun enableSelection(_enable: Boolean) {
        enableSelection = _enable
    }

    fun clearSelection() {
        // Rebinding every row makes each one recompute isSelected as false and collapse.
        selectedItem = UNSELECTED
        notifyDataSetChanged()
    }

    /**
     * Views are looked up once per created row. The init block adds exactly one CVV watcher, which
     * lasts for the row's lifetime.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandableLayout = itemView.findViewById<ExpandableLayout>(R.id.expandableLayout)
        val cardDetails = itemView.findViewById<InfoView>(R.id.cardDetails)
        val rbExpand = itemView.findViewById<RadioButton>(R.id.rbExpand)
        val tetCardCVV = itemView.findViewById<TextInputEditText>(R.id.tetCVV)
        var card: Card? = null

        init {
            tetCardCVV.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The watcher writes into whichever card is assigned to the row when the text
                    // changes; it does nothing while card is null during a bind.
                    card?.cvv = s?.toString()
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }
}

class CardDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<Card>() {
    /**
     * Rows are matched by card id, and a matched row is redrawn when the two Card objects are not
     * equal.
     */
    override fun areItemsTheSame(oldItem: Card, newItem: Card) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: Card, newItem: Card) = oldItem == newItem
}
