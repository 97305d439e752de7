/*
 * Shows a list of orders from OrderViewModel on an app-bar screen with a back button.
 * onViewCreated sets up the app bar, then initViews wires the list's tap handler and the error
 * view's action, then subscribeData starts feeding data into both views. Tapping an order opens
 * the detail screen with that Order as its argument. The error view's action switches the
 * enclosing MainFragment's bottom navigation to the shop tab.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.common.components.ErrorView
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.account.OrderListView
import com.ralvilix.mns.fragment.MainFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderHistoryFragment : FragmentWithAppBar(R.layout.fragment_order_history) {
    private val orderViewModel: OrderViewModel by viewModel()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.order_history))
        initViews()
        subscribeData()
    }

    private fun initViews() {
        requireView().findViewById<OrderListView>(R.id.orderListView)
            .build(::onOrderSelected) {
                setHasFixedSize(true)
            }
        requireView().findViewById<ErrorView>(R.id.errorView)
            .bindData(::goToShopping)
    }

    /**
     * Needs the grandparent fragment to be a MainFragment with its view created; otherwise the
     * cast or requireView throws.
     */
    private fun goToShopping() {
        (parentFragment?.parentFragment as MainFragment).requireView()
            .findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
            R.id.nav_shop
    }

    private fun subscribeData() {
        lifecycleScope.launch {
            // Each emitted list is handed to the list view through submitList; collectLatest drops
            // an unfinished update when a newer list arrives.
            orderViewModel.getOrders().collectLatest {
                requireView().findViewById<OrderListView>(R.id.orderListView).submitList(it)
            }
        }
        orderViewModel.hasOrders.observe(viewLifecycleOwner) {
            // The error view is hidden only when hasOrders emits true; a false value leaves its
            // visibility as it was.
            if (it) {
                requireView().findViewById<ErrorView>(R.id.errorView).gone()
            }
        }
    }

    /**
     * Passes the whole Order as a navigation argument, so Order must be Parcelable or Serializable
     * for the arguments Bundle to be built.
     */
    private fun onOrderSelected(order: Order) {
        findNavController()
            .navigate(
                OrderHistoryFragmentDirections
                    .actionOrderHistoryFragmentToOrderDetailFragment(order)
            )
    }
}
