/*
 * A vertical RecyclerView that lists StaticLink items through a Koin-provided StaticLinkAdapter
 * and passes each tapped item to the callback given to build. The adapter receives this view as
 * its parameter and reports taps back through onItemSelected. build must run before any item can
 * be selected, since the callback it stores is lateinit.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.account.adapters.StaticLinkAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class StaticLinksView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent,
    ItemClickListener<StaticLink> {

    /**
     * Resolved lazily on first access, which happens in init; parametersOf(this) hands this view
     * to the adapter's Koin definition.
     */
    private val staticLinkAdapter: StaticLinkAdapter by inject {
        parametersOf(this)
    }

    private lateinit var brandCallback: (StaticLink) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setHasFixedSize(false)
        // PREVENT_WHEN_EMPTY delays restoring scroll state until the adapter holds items.
        staticLinkAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = staticLinkAdapter
    }

    fun build(
        callback: (staticLink: StaticLink) -> Unit,
        itemLayout: Int = R.layout.list_item_text,
        block: (StaticLinksView.() -> Unit)? = null
    ) {
        // Passing the brand layout leaves the adapter's current layout untouched, as does the
        // default text layout if the adapter already uses it.
        if (itemLayout != R.layout.list_item_brand) {
            staticLinkAdapter.itemLayout = itemLayout
        }
        this.brandCallback = callback
        // The block runs after the callback is stored, so it may already submit a list.
        block?.invoke(this)
    }

    fun submitList(list: List<StaticLink>) {
        staticLinkAdapter.submitList(list)
    }

    override fun onItemSelected(item: StaticLink) {
        brandCallback.invoke(item)
    }
}
