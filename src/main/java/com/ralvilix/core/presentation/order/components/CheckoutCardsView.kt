/*
 * Shows payment cards in a vertical list backed by a Koin-injected CheckoutCardsAdapter, which
 * receives this view as a definition parameter. Callers call build to set the selection callback
 * and then supply data through submitList. onItemSelected forwards the chosen card to that
 * callback, and clearSelection delegates to the adapter.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.presentation.order.adapters.CheckoutCardsAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CheckoutCardsView : RecyclerView, KoinComponent, ItemClickListener<Card> {
    /**
     * Assigned only in build, so a selection that arrives before build throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardCallback: (Card) -> Unit

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        initViews()
    }

    private val checkoutCardsAdapter: CheckoutCardsAdapter by inject { parametersOf(this) }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        setHasFixedSize(false)
        // Stops the RecyclerView from restoring saved scroll state until the adapter has items, so
        // restoration waits for the first non-empty list.
        checkoutCardsAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = checkoutCardsAdapter
    }

    fun build(
        callback: (Card) -> Unit,
        itemLayout: Int = R.layout.list_item_card_cvv,
        enableSelection: Boolean = false,
        block: (CheckoutCardsView.() -> Unit)? = null
    ) {
        // The layout is written to the adapter only when it differs from the default, so the
        // adapter keeps its own value otherwise.
        if (itemLayout != R.layout.list_item_card_cvv) {
            checkoutCardsAdapter.itemLayout = itemLayout
        }
        block?.invoke(this)
        cardCallback = callback
        checkoutCardsAdapter.enableSelection(enableSelection)
    }

    fun submitList(items: List<Card>) {
        checkoutCardsAdapter.submitList(items)
    }

    override fun onItemSelected(item: Card) {
        cardCallback(item)
    }

    fun clearSelection() {
        checkoutCardsAdapter.clearSelection()
    }
}
