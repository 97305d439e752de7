/*
 * A RecyclerView of strings. build sets a linear layout manager and an adapter carrying the
 * row-tap callback, and submitList hands rows to that adapter.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.presentation.common.adapters.SimpleListAdapter

/** A vertical list of strings; build sets the tap callback, submitList the rows. */
class SimpleListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    fun build(onItemSelected: (Int) -> Unit) {
        layoutManager = LinearLayoutManager(context)
        adapter = SimpleListAdapter(onItemSelected)
    }

    /**
     * Call build first: before it the adapter is null and this cast throws.
     */
    fun submitList(list: List<String>) {
        (adapter as SimpleListAdapter).submitList(list)
    }
}
