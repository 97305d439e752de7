/*
 * A RecyclerView of cities whose CityListAdapter comes from Koin, with this view passed in as the
 * click listener. Each tapped city is forwarded to the callback given to build. build must run
 * first, because it sets the lateinit callback and attaches the adapter. A list submitted before
 * build fills an adapter that is not yet shown.
 */
package com.ralvilix.core.presentation.store.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.presentation.store.adapters.CityListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

/** The cities the stores are in, as a list of names that filter the store list. */
class CityListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<City> {

    /**
     * Lazy, so the adapter is created on its first use in build or submitList. parametersOf
     * supplies this view as the ItemClickListener.
     */
    private val mAdapter: CityListAdapter by lazy { getKoin().get { parametersOf(this@CityListView) } }
    private lateinit var callback: (City) -> Unit

    /** orientation: RecyclerView.HORIZONTAL (0) or VERTICAL (1). */
    fun build(
        callback: (City) -> Unit,
        orientation: Int = VERTICAL,
        hasFixedSize: Boolean = false,
        block: (CityListView.() -> Unit)? = null,
    ) {
        this.callback = callback
        layoutManager = LinearLayoutManager(context, orientation, false)
        setHasFixedSize(hasFixedSize)
        adapter = mAdapter
        // block runs last, after the layout manager and adapter are set, so it can change either
        // of them.
        block?.invoke(this)
    }

    /**
     * toList hands the adapter a new list instance. ListAdapter ignores a list identical to its
     * current one, so resubmitting the caller's changed list still produces a diff.
     */
    fun submitList(list: List<City>) = mAdapter.submitList(list.toList())

    override fun onItemSelected(item: City) = callback(item)
}
