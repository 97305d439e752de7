/*
 * Shows a list of strings in a one-column RecyclerView whose adapter comes from Koin, with this
 * view passed as its parameter. init wires up the adapter, build can swap the item layout and run
 * a configuration block on the view, and submitList passes the strings straight to the adapter.
 */
package com.ralvilix.core.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.presentation.shop.product.details.adapters.BulletPointAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BulletListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent {

    /**
     * Lazy Koin injection. It must stay declared above the init block, because initializers run in
     * textual order and initViews reads this property.
     */
    private val bulletPointAdapter: BulletPointAdapter by inject { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(true)
        // Holds back restoring saved layout state, such as scroll position, until the adapter has
        // items.
        bulletPointAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = bulletPointAdapter
    }

    companion object {
        const val SPAN_COUNT = 1
    }

    fun build(
        @LayoutRes itemLayout: Int = com.ralvilix.digital.core.R.layout.list_item_sub_categories,
        callback: (BulletListView.() -> Unit)? = null
    ) {
        apply(itemLayout, callback)
    }

    private fun apply(
        @LayoutRes itemLayout: Int = com.ralvilix.digital.core.R.layout.list_item_sub_categories,
        callback: (BulletListView.() -> Unit)? = null
    ) {
        // Passing the default layout counts as no change, so build() with no arguments keeps
        // whatever layout the adapter already uses.
        if (itemLayout != com.ralvilix.digital.core.R.layout.list_item_sub_categories) {
            bulletPointAdapter.itemLayout = itemLayout
        }
        callback?.invoke(this)
    }

    fun submitList(list: List<String>) = bulletPointAdapter.submitList(list)
}
