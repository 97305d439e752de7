/*
 * Gives a ViewPager one inflated item_content_slot view per string. The view is also returned as
 * the page key, which isViewFromObject matches by identity and destroyItem removes.
 */
package com.ralvilix.mns.component.basket

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.ralvilix.digital.mns.R

/** The pages of the bag's USP carousel: one line of text each. */
class ContentSlotPagerAdapter(private val context: Context, private val list: List<String>) : PagerAdapter() {
    override fun getCount() = list.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    /**
     * Inflated without attaching, because the adapter must add the page to the container itself
     * before returning it.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        LayoutInflater.from(context).inflate(R.layout.item_content_slot, container, false).also {
            it.findViewById<TextView>(R.id.tvContentSlot).text = list[position]
            container.addView(it)
        }

    /**
     * obj is the view returned by instantiateItem, so the cast holds.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
