package com.ralvilix.core.utils.view

import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Shown when [isVisible], else gone. */
fun View.visible(isVisible: Boolean = true) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

interface ItemClickListener<T> {
    fun onItemSelected(item: T)
}

class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** Spacing around each item, [spaceRes] a dimension resource (none when 0). */
class MarginItemDecoration(@DimenRes private val spaceRes: Int = 0) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = if (spaceRes == 0) 0 else view.resources.getDimensionPixelSize(spaceRes)
        outRect.set(space, space, space, space)
    }
}

/** A click listener that ignores clicks coming within [interval] ms of the last one taken. */
abstract class SingleClick(private val interval: Long = 1000L) : View.OnClickListener {
    private var lastClick = 0L

    abstract fun singleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < interval) return
        lastClick = now
        singleClick(v)
    }
}
