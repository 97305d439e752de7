/*
 * Builds the shopping screen as two tabs, favourites and then most ordered, under the search bar
 * inherited from ProductActionFragment. The favourites fragment is kept in a field so that order
 * updates reach the same instance that sits in the tab.
 */
package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductActionFragment

class ShoppingFragment : ProductActionFragment(R.layout.fragment_shopping_list) {

    /**
     * Created with this fragment rather than in onViewCreated, so the tab and onOrderUpdated refer
     * to one instance.
     */
    private val wishlistFragment = WishlistFragment()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchBarFragment.enableBackButton(true, R.drawable.ic_search_24)
        searchBarFragment.onNavigationClick(true)

        // Favourites, backed by the wishlist fragment, then the most ordered products.
        val mTabbedFragments = listOf(
            TabFragment(
                getString(R.string.favorites),
                wishlistFragment
            ),
            TabFragment(getString(R.string.most_ordered), MostOrderedFragment()),
        )
        requireView().findViewById<TabbedFragmentView>(R.id.mTabbedFragmentView)
            .build(this, mTabbedFragments, true)
    }

    fun getTabChildFragment(): Fragment {
        val currentTabPosition: Int =
            requireView().findViewById<TabbedFragmentView>(R.id.mTabbedFragmentView).currentTabPosition
        return wishlistFragment
    }

    override fun onOrderUpdated(order: Order) {
        // Only the favourites tab is told about order changes. The most ordered fragment is not
        // kept in a field and gets none.
        wishlistFragment.onOrderUpdated(order)
    }
}
