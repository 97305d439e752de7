/*
 * Reports item positions as they become visible. startEmitingVisbileItems schedules a check after
 * firstDelay and another after each scroll comes to rest. Each check sends only positions not
 * reported before, and the sent set lasts until clearPositionsSentList. All checks share one
 * runnable, so a new schedule cancels the pending one.
 */
package com.ralvilix.core.presentation.home.components

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that reports which item positions the user has seen: once scrolling settles (after
 * the given delay) every completely visible position not reported yet goes to onPositionVisible.
 */
open class BaseRecylerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var lifecycleOwner: LifecycleOwner? = null
    private var firstDelay = 0L
    private var settleDelay = 200L
    private var reportPartlyVisible = false
    private var visibleCallback: ((Int) -> Unit)? = null
    /**
     * Holds the positions already reported; clearing it lets them be reported again.
     */
    private val positionsSent = mutableSetOf<Int>()
    private val computeVisible = Runnable { forceComputeVisibleItems() }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    fun setOnViewVisbileCallback(callback: (Int) -> Unit) {
        visibleCallback = callback
    }

    fun initLayoutManager(
        layoutManager: LayoutManager,
        firstDelay: Long,
        settleDelay: Long,
        reportPartlyVisible: Boolean = false
    ) {
        this.layoutManager = layoutManager
        this.firstDelay = firstDelay
        this.settleDelay = settleDelay
        this.reportPartlyVisible = reportPartlyVisible
    }

    /**
     * Removes every scroll listener on this view, not only its own, so calling it twice still
     * leaves just one listener.
     */
    fun startEmitingVisbileItems() {
        clearOnScrollListeners()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) schedule(settleDelay)
            }
        })
        schedule(firstDelay)
    }

    private fun schedule(delay: Long) {
        // Removing the pending run first merges close idle events. With settleDelay 200, two stops
        // 100 ms apart give one check, 200 ms after the second stop.
        removeCallbacks(computeVisible)
        postDelayed(computeVisible, delay)
    }

    fun forceComputeVisibleItems() {
        // Works only with a LinearLayoutManager or a subclass of it; with any other manager it
        // does nothing.
        val manager = layoutManager as? LinearLayoutManager ?: return
        val first = if (reportPartlyVisible) manager.findFirstVisibleItemPosition() else manager.findFirstCompletelyVisibleItemPosition()
        val last = if (reportPartlyVisible) manager.findLastVisibleItemPosition() else manager.findLastCompletelyVisibleItemPosition()
        // NO_POSITION comes back when no item qualifies, such as in an empty list.
        if (first == NO_POSITION || last == NO_POSITION) return
        // With positions 3 to 6 visible and 3 and 4 already sent, only 5 and 6 are reported.
        for (position in first..last) {
            if (positionsSent.add(position)) onPositionVisible(position)
        }
    }

    /**
     * Subclasses may override this; the callback is reached only through this default body.
     */
    open fun onPositionVisible(position: Int) {
        visibleCallback?.invoke(position)
    }

    fun clearPositionsSentList() {
        positionsSent.clear()
    }
}
