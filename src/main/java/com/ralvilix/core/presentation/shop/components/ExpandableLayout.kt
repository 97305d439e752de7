package com.ralvilix.core.presentation.shop.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A frame that shows its content at a fraction of its full height: 0 collapsed, 1 expanded.
 * expand/collapse animate the fraction; listeners hear every step with the state it is in.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: ExpansionLayoutState)
    }

    var state = ExpansionLayoutState.COLLAPSED
        private set
    private var fraction = 0f
    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null
    private var heightListener: ((Int, Int, Boolean) -> Unit)? = null

    val isExpanded get() = state == ExpansionLayoutState.EXPANDING || state == ExpansionLayoutState.EXPANDED

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    /** The listener gets the new and the previous shown height, and whether the layout is opening. */
    fun setOnExpansionUpdateListener(listener: (newHeight: Int, previousHeight: Int, expanded: Boolean) -> Unit) {
        heightListener = listener
    }

    fun toggle(animate: Boolean = true) = setExpanded(!isExpanded, animate)

    fun expand(animate: Boolean = true) = setExpanded(true, animate)

    fun collapse(animate: Boolean = true) = setExpanded(false, animate)

    fun setExpanded(expand: Boolean, animate: Boolean = true) {
        if (expand == isExpanded) return
        val target = if (expand) 1f else 0f
        animator?.cancel()
        if (!animate) {
            setFraction(target)
            return
        }
        animator = ValueAnimator.ofFloat(fraction, target).apply {
            duration = 300
            addUpdateListener { setFraction(it.animatedValue as Float, expand) }
            start()
        }
        state = if (expand) ExpansionLayoutState.EXPANDING else ExpansionLayoutState.COLLAPSING
    }

    private fun setFraction(value: Float, expanding: Boolean = value > fraction) {
        val previousHeight = measuredHeight
        fraction = value
        state = when {
            value == 0f -> ExpansionLayoutState.COLLAPSED
            value == 1f -> ExpansionLayoutState.EXPANDED
            expanding -> ExpansionLayoutState.EXPANDING
            else -> ExpansionLayoutState.COLLAPSING
        }
        visibility = if (value == 0f) View.GONE else View.VISIBLE
        listener?.onExpansionUpdate(value, state)
        requestLayout()
        heightListener?.invoke(shownHeight(), previousHeight, expanding)
    }

    private var fullHeight = 0

    private fun shownHeight() = (fullHeight * fraction).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        fullHeight = measuredHeight
        setMeasuredDimension(measuredWidth, shownHeight())
    }

    init {
        visibility = View.GONE
    }
}
