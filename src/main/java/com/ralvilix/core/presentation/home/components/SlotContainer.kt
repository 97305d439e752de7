/*
 * Lays out one home-screen slot as a vertical LinearLayout: the slot_container heading, then the
 * SlotView added beneath it. build runs once to attach the SlotView, heading and background.
 * generateSlot runs on every bind to adjust heading and see-all visibility and hand the slot to
 * the SlotView. build must come first, because generateSlot reads the SlotView that build stores.
 */
package com.ralvilix.core.presentation.home.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView

class SlotContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Set only by build; calling generateSlot before build throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _slotView: SlotView
    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.slot_container, this)
        orientation = VERTICAL
    }

    fun build(
        slotView: SlotView,
        title: String,
        @ColorInt bgColor: Int,
    ) {
        // An empty title leaves the heading as the inflated layout defines it.
        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.tvTitle).text = title
            findViewById<TextView>(R.id.tvTitle).show()
        }

        // The SlotView must also be a View, or this cast fails; it is added after the inflated
        // heading, so it sits below it.
        addView(slotView as View)
        setBackgroundColor(bgColor)
        _slotView = slotView
    }

    fun generateSlot(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        viewedItemCallbackFun: ((SlotView) -> Unit)?,
    ) {
        // These visibility changes are never undone. That holds because the adapter gives each
        // slot type its own view type, so one container only binds slots of a single type.
        if (slot.slotType == SlotType.CAROUSAL_BANNER) {
            findViewById<TextView>(R.id.tvTitle).gone()
        }
        if (slot.slotType == SlotType.FEATURED_CATEGORIES) {
            findViewById<TextView?>(R.id.tvSeeAll)?.show()
        }
        _slotView.bindData(slot, assetCallback, viewedItemCallbackFun)
    }
}
