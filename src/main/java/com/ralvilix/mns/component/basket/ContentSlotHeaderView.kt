/*
 * Hosts an inflated pager layout; bindData gives its ViewPager an adapter over the strings and
 * then starts an auto-advancing carousel sized to that list.
 */
package com.ralvilix.mns.component.basket

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.layout_content_pager.view.*

class ContentSlotHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val contentSlotHeaderView = layoutInflater.inflate(R.layout.layout_content_pager, this)

    fun bindData(list: List<String>) {
        contentSlotHeaderView.viewPager.adapter = ContentSlotPagerAdapter(context, list)
        // Runs after the adapter is set; binding again cancels this pager's previous carousel
        // timer before starting a new one.
        context.setCarousel(contentSlotHeaderView.viewPager, list.size)
    }

}
