/*
 * Lists saved cards. Each row shows "type •••• last digits" and then the holder with the expiry.
 * Only Remove taps are reported: the adapter sets cardClick to Remove on the Card and passes it to
 * the listener. Rows are matched by id and redrawn when equals differs.
 */
package com.ralvilix.core.presentation.account.card.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardClick
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

/** Saved-card rows: type, last digits, holder and expiry, and a Remove button. */
class SavedCardsAdapter(private val itemClickListener: ItemClickListener<Card>) :
    ListAdapter<Card, RecyclerView.ViewHolder>(SavedCardDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_saved_card, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val card = getItem(position)
        with(holder.itemView) {
            // cardType appears in its toString form.
            findViewById<TextView>(R.id.tvCardNumber).text = "${card.cardType} •••• ${card.cardEndsWith}"
            findViewById<TextView>(R.id.tvCardHolder).text = "${card.nameOnCard}  ${card.expiry}"
            findViewById<View>(R.id.btnRemoveCard).setOnClickListener {
                // This adapter never sets Select, and the card instance keeps Remove after the
                // tap.
                card.cardClick = CardClick.Remove
                itemClickListener.onItemSelected(card)
            }
        }
    }
}

class SavedCardDiffCallback : DiffUtil.ItemCallback<Card>() {
    override fun areItemsTheSame(oldItem: Card, newItem: Card) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: Card, newItem: Card) = oldItem == newItem
}
