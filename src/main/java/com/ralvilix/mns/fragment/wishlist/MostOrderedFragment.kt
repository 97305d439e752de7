/*
 * Shows the most ordered tab of the shopping screen and wires its error view so that the view's
 * callback sends the user to the shop tab through the enclosing SearchBarFragment.
 */
package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.view.View
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.presentation.common.components.ErrorView
import com.ralvilix.digital.mns.R
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.mns.fragment.SearchBarFragment

class MostOrderedFragment : BaseFragment(R.layout.fragment_most_ordered) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeData()
    }

    private fun initViews() {
        // requireView does not throw here because initViews runs from onViewCreated, after the
        // view exists.
        requireView().findViewById<ErrorView>(R.id.errorView).bindData {
            goToShopping()
        }
    }

    private fun goToShopping() {
        // ShoppingFragment -> NavHostFragment -> SearchBarFragment, which switches to the shop tab
        ((parentFragment?.parentFragment as NavHostFragment).requireParentFragment() as SearchBarFragment).openShop()
    }

    private fun subscribeData() {

    }
}
