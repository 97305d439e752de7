/*
 * A vertical layout with a tab strip over a ViewPager2. build links the two: each TabFragment
 * supplies a page fragment and its tab title, and selecting a tab or a page moves the other.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.digital.mns.R

/** Tabs over a pager of fragments hosted by the given fragment. */
class TabbedFragmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_tabbed_fragment, this)
    }

    /**
     * These getters look the views up on every access, in the content that init inflated into this
     * layout.
     */
    private val tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
    private val viewPager: ViewPager2 get() = findViewById(R.id.tabViewPager)

    /**
     * TabLayout gives -1 here when no tab is selected.
     */
    val currentTabPosition: Int get() = tabLayout.selectedTabPosition

    fun build(host: Fragment, tabs: List<TabFragment>, showBorder: Boolean = true) {
        findViewById<View>(R.id.tabBorder).visibility = if (showBorder) View.VISIBLE else View.GONE
        // FragmentStateAdapter(host) keeps the pages in the host fragment's child fragment
        // manager, tied to the host's lifecycle.
        viewPager.adapter = object : FragmentStateAdapter(host) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int) = tabs[position].fragment
        }
        // attach needs the pager's adapter to be set already, which is why this step comes after
        // the adapter.
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = tabs[position].title }.attach()
    }

    fun selectTab(position: Int) {
        // Jumps to the page without a scroll animation; the mediator then selects the matching
        // tab.
        viewPager.setCurrentItem(position, false)
    }
}
