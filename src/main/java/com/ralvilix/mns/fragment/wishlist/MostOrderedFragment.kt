package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.view.View
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.presentation.common.components.ErrorView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class MostOrderedFragment : BaseFragment(R.layout.fragment_most_ordered) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeData()
    }

    private fun initViews() {
        requireView().findViewById<ErrorView>(R.id.errorView).bindData {
            goToShopping()
        }
    }

    private fun goToShopping() {
        // Expects MainFragment exactly three parent levels up. Any other nesting, or a missing
        // parent, makes the cast throw.
        val mBottomNavigation =
            (parentFragment?.parentFragment?.parentFragment as MainFragment).requireView()
                .findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Setting the selected item switches to the shop tab the same way a tap would.
        mBottomNavigation.selectedItemId = R.id.nav_shop
    }

    private fun subscribeData() {

    }
}
