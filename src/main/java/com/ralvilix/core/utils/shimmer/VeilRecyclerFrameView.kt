/*
 * A FrameLayout that stacks the real list under a ShimmerFrameLayout. The shimmer wraps a second
 * RecyclerView of placeholder rows. veil hides the real list and starts the shimmer, and unVeil
 * reverses this. The adapter and layoutManager setters only reach the real list. The placeholder
 * list keeps its own LinearLayoutManager and VeilAdapter. Placeholders appear only once
 * setVeilLayout has given a layout and addVeiledItems a positive count.
 */
package com.ralvilix.core.utils.shimmer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.ralvilix.core.presentation.home.components.BaseRecylerView
import com.ralvilix.core.utils.view.ViewHolder

/**
 * A list that shows shimmering placeholder rows (the veil layout, [addVeiledItems] of them) while
 * veiled, and its [recyclerView] once unveiled.
 */
class VeilRecyclerFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val recyclerView = BaseRecylerView(context)
    val veiledRecyclerView = RecyclerView(context)
    /**
     * The placeholder list fills the shimmer, so the shimmer effect is drawn over the placeholder
     * rows.
     */
    private val shimmer = ShimmerFrameLayout(context).apply { addView(veiledRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    private val veilAdapter = VeilAdapter()

    var adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
        set(value) {
            recyclerView.adapter = value
        }

    var layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager
        set(value) {
            recyclerView.layoutManager = value
        }

    init {
        veiledRecyclerView.layoutManager = LinearLayoutManager(context)
        veiledRecyclerView.adapter = veilAdapter
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The shimmer is added after recyclerView, so it draws on top of the real list while it is
        // visible.
        addView(shimmer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The view starts unveiled: the shimmer is stopped and gone, and the real list is visible.
        unVeil()
    }

    /**
     * The JvmName keeps this method from clashing on the JVM with the adapter property's setter,
     * which would also compile to setAdapter.
     */
    @JvmName("setListAdapter")
    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        this.adapter = adapter
    }

    /**
     * Renamed for the same reason as setAdapter, to avoid clashing with the layoutManager
     * property's setter.
     */
    @JvmName("setListLayoutManager")
    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        this.layoutManager = layoutManager
    }

    fun setVeilLayout(@LayoutRes layout: Int) {
        veilAdapter.layout = layout
        veilAdapter.notifyDataSetChanged()
    }

    fun addVeiledItems(count: Int) {
        // The count accumulates, so two calls with 5 give 10 placeholder rows. Nothing here lowers
        // it again.
        veilAdapter.count += count
        veilAdapter.notifyDataSetChanged()
    }

    fun setOnViewVisbileCallback(callback: (Int) -> Unit) = recyclerView.setOnViewVisbileCallback(callback)

    fun veil() {
        // INVISIBLE rather than GONE keeps the real list's space in the layout.
        recyclerView.visibility = View.INVISIBLE
        shimmer.visibility = View.VISIBLE
        shimmer.startShimmer()
    }

    fun unVeil() {
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    private class VeilAdapter : RecyclerView.Adapter<ViewHolder>() {
        /**
         * A value of 0 means no layout has been set. getItemCount then reports no rows, so inflate
         * is never called with 0.
         */
        var layout = 0
        var count = 0

        override fun getItemCount() = if (layout == 0) 0 else count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

        /**
         * Placeholders show the layout exactly as inflated, so there is nothing to bind.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) = Unit
    }
}
