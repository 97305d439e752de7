/*
 * A FrameLayout that starts hidden and switches between collapsed and expanded by toggling its
 * visibility. Each switch sends the listener the transitional state at fraction 0.5, then the
 * final state at 1 or 0. Only one listener is kept, and either setter replaces it.
 */
package com.ralvilix.core.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible

enum class ExpansionLayoutState { COLLAPSED, COLLAPSING, EXPANDING, EXPANDED }

/** A frame that shows or hides its content, telling its listener each state it passes through. */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    var state = ExpansionLayoutState.COLLAPSED
        private set
    private var listener: ((Float, ExpansionLayoutState) -> Unit)? = null

    init {
        isVisible = false
    }

    fun setOnExpansionUpdateListener(listener: (Float, ExpansionLayoutState) -> Unit) {
        this.listener = listener
    }

    /** The form that hears (new height, previous height, expanded). */
    fun setOnExpansionUpdateListener(listener: (Int, Int, Boolean) -> Unit) {
        // Adapts the height form. It ignores the transitional states. On EXPANDED it waits for the
        // next layout, since a gone view has no fresh height. On COLLAPSED it reports the height
        // from the last layout as the previous height.
        this.listener = { _, s ->
            if (s == ExpansionLayoutState.EXPANDED) {
                doOnNextLayout { listener(it.height, 0, true) }
            } else if (s == ExpansionLayoutState.COLLAPSED) {
                listener(0, height, false)
            }
        }
    }

    /**
     * Asking for the current state does nothing: collapse() while collapsed sends no event.
     */
    fun setExpanded(expanded: Boolean, animate: Boolean = false) {
        if (expanded == isExpanded()) return
        listener?.invoke(0.5f, if (expanded) ExpansionLayoutState.EXPANDING else ExpansionLayoutState.COLLAPSING)
        state = if (expanded) ExpansionLayoutState.EXPANDED else ExpansionLayoutState.COLLAPSED
        isVisible = expanded
        listener?.invoke(if (expanded) 1f else 0f, state)
    }

    fun isExpanded() = state == ExpansionLayoutState.EXPANDED
    fun expand() = setExpanded(true)
    fun collapse() = setExpanded(false)
    fun toggle() = setExpanded(!isExpanded())
}
