/*
 * A RecyclerView that sets itself up as a vertical list, backed by a SavedCardsAdapter from Koin
 * with this view as the click listener. Each card the adapter reports is forwarded to the callback
 * given to build.
 */
package com.ralvilix.core.presentation.account.card.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.presentation.account.card.adapters.SavedCardsAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/** The list behind fragment_saved_cards' cardListView. */
class SavedCardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Card> {

    /**
     * The injection is lazy and is first triggered in init, with this view passed as the
     * parameter.
     */
    private val savedCardsAdapter: SavedCardsAdapter by inject { parametersOf(this) }
    /**
     * build must run before any Remove tap; otherwise onItemSelected throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardCallback: (Card) -> Unit

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        adapter = savedCardsAdapter
    }

    fun build(callback: (Card) -> Unit) {
        cardCallback = callback
    }

    fun submitList(list: List<Card>) = savedCardsAdapter.submitList(list)

    override fun onItemSelected(item: Card) = cardCallback(item)
}
