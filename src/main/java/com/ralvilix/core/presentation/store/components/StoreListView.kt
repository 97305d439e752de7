/*
 * A vertical RecyclerView of stores that attaches its Koin-provided StoreListAdapter as soon as it
 * is constructed. Each selected store is forwarded to the callback given to build.
 */
package com.ralvilix.core.presentation.store.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.presentation.store.adapters.StoreListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

/** The stores, one expandable row each; a tap or a select reaches the callback with its click type. */
class StoreListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Store> {

    private val mAdapter: StoreListAdapter by lazy { getKoin().get { parametersOf(this@StoreListView) } }
    private lateinit var callback: (Store) -> Unit

    /**
     * The adapter is attached here, so submitList can show rows before build. A selection arriving
     * before build finds the callback uninitialised.
     */
    init {
        layoutManager = LinearLayoutManager(context)
        adapter = mAdapter
    }

    fun build(callback: (Store) -> Unit) {
        this.callback = callback
    }

    /**
     * Pass a new list instance for every change, because ListAdapter skips a list identical to the
     * one it already holds.
     */
    fun submitList(list: List<Store>) = mAdapter.submitList(list)

    override fun onItemSelected(item: Store) = callback(item)
}
