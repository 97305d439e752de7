/*
 * Fills the shop's first page with two tabs, categories then brands, each backed by a new
 * fragment. On view creation it reaches the ShopFragment that holds its navigation host and turns
 * off that fragment's back button, which SearchSuggestionsFragment turns back on.
 */
package com.ralvilix.mns.fragment.shop

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.category.CategoryFragment

class ShopTabsContainerFragment : BaseFragment(R.layout.fragment_shop_tabs) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast chain requires this fragment to be a destination of a NavHostFragment placed
        // directly inside a ShopFragment.
        val parentFragment = (parentFragment as NavHostFragment).requireParentFragment() as ShopFragment
        parentFragment.enableBackButton(false)
        // Tab order follows list order, labels come from string resources, and new tab fragments
        // are made each time the view is created.
        val tabsData: List<TabFragment> = listOf(TabFragment(getString(R.string.categories),
                                                        CategoryFragment()),
                                                TabFragment(getString(R.string.brands),
                                                    BrandFragment())
                                            )

        this.view!!.findViewById<TabbedFragmentView>(R.id.tabbedFragmentView).build(this,
                    tabsData
                )
    }
}
