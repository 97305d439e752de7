/*
 * Shows areas in a single-column grid through an adapter fetched from Koin with this view as its
 * parameter, and hands each onItemSelected call to the callback given in build. Call build before
 * any item can be selected, because the callback starts unset.
 */
package com.ralvilix.core.presentation.store.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.presentation.store.adapters.AreaListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class AreaListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Area> {

    companion object {
        const val SPAN_COUNT = 1
    }

    private val mAdapter: AreaListAdapter by lazy {
        val scope = getKoin()
        scope.get { parametersOf(this@AreaListView) }
    }

    init {
        initViews()
    }

    private fun initViews() {
        this.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        this.setHasFixedSize(true)
        this.adapter = mAdapter.apply {
            // The saved scroll position is restored only after the adapter has items, so state
            // restored before submitList is not lost.
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }

    /**
     * If onItemSelected runs before build, reading this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: (Area) -> Unit

    fun build(
        callback: (Area) -> Unit,
        @LayoutRes itemLayout: Int = R.layout.list_item_area,
        block: (AreaListView.() -> Unit)? = null,
    ) {
        // Only a non-default layout is passed on, so the default leaves the adapter's own
        // itemLayout as it is.
        if (itemLayout != R.layout.list_item_area) {
            mAdapter.itemLayout = itemLayout
        }
        this.callback = callback
        // The block runs after the callback is set, so it can configure the view or submit a list
        // right away.
        block?.invoke(this)
    }

    /*
    * Submits the areas to the adapter.
    * @param list > areas to show
    * @param isRestricted > if true the whole list is shown, if false, areas marked with `Area.isRestricted` are left out.
    * */
    fun submitList(list: List<Area>, isRestricted: Boolean = false) {
        if (isRestricted) {
            mAdapter.submitList(list)
        } else
            mAdapter.submitList(list.filterNot { it.isRestricted })
    }

    override fun onItemSelected(item: Area) {
        callback(item)
    }

}
