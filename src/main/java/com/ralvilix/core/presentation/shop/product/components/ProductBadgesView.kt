/*
 * A RecyclerView that lists product badges in a one-column grid through a BadgeListAdapter that
 * Koin supplies with this view as a parameter. Construction sets the layout manager, adapter and
 * margins. build can swap the item layout, and submitList passes new badges to the adapter.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.presentation.shop.product.adapters.BadgeListAdapter
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProductBadgesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent {

    companion object {
        const val SPAN_COUNT = 1
    }

    /**
     * Resolved lazily on first access, which happens in init during construction.
     */
    private val mAdapter: BadgeListAdapter by inject { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(false)
        // Holds back restoring saved scroll state until the adapter actually has items.
        mAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = mAdapter
        addItemDecoration(MarginItemDecoration(R.dimen.margin_small))
    }

    fun build(@LayoutRes mItemLayoutID: Int = R.layout.list_item_badge) {
        // Assigns only a non-default layout, so calling build with no argument leaves the
        // adapter's own layout untouched.
        if (mItemLayoutID != R.layout.list_item_badge) mAdapter.itemLayout = mItemLayoutID
    }

    fun submitList(badges: List<Badge>) {
        mAdapter.submitList(badges)
    }

}
