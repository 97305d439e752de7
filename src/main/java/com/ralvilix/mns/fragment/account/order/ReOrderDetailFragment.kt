/*
 * Shows the products of a past order so the user can review them before going to the basket.
 * onViewCreated sets up the app bar, gives the adapter to the list view and binds the products
 * from the navigation arguments. findValidProducts reorders that list by stock problems and sets
 * the warning label, and bindOrderData passes the result to the view. The buttons either open the
 * basket tab through the parent MainFragment or go back.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.Products
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.adapters.ReOrderDetailsProductsAdapter
import com.ralvilix.core.presentation.order.components.ReOrderDetailsProductView
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReOrderDetailFragment : FragmentWithAppBar(R.layout.reorder_items_fragment) {

    /**
     * Koin builds the adapter lazily on first use and passes this fragment to it as a parameter.
     */
    private val orderItemAdapter: ReOrderDetailsProductsAdapter by inject { parametersOf(this) }

    /**
     * The navigation arguments.
     */
    private val args: ReOrderDetailFragmentArgs by navArgs()

    /**
     * The Order ViewModel.
     */
    private val orderViewModel: OrderViewModel by viewModel()

    private val configViewModel: ConfigViewModel by sharedViewModel()
    /**
     * The loyalty burn ratio, 100 by default.
     */
    private var loyaltyBurnRatio = 100.0

    lateinit var productListUpdated: List<Product>

    /**
     * The adapter is given to the list view here, before bindOrderData supplies the products.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(isEnabled = true,
            resId = R.drawable.ic_close
        )
        setAppBarTitle("Review Items")
        view.findViewById<ReOrderDetailsProductView>(R.id.reOrderItemsView).build(orderItemAdapter) {

        }
        bindOrderData(products = args.products)

        // Uses requireView(), which returns the same view passed into this method.
        requireView().findViewById<MaterialButton>(R.id.bContinueToBasket).setOnClickListener {
            openBasket()
        }

        /*
            clicking on this label takes the user back to the details page instead of the basket.
         */
        requireView().findViewById<TextView>(R.id.backToOrderDetails).setOnClickListener {
            activity?.onBackPressed()
        }
    }


    /**
     * The list view gets the reordered products along with the isFullOrder and lineItemQuantity
     * values from the arguments.
     */
    private fun bindOrderData(products: Products) {
        requireView().findViewById<ReOrderDetailsProductView>(R.id.reOrderItemsView).bindData(findValidProducts(products), args.isFullOrder, args.lineItemQuantity)
    }

    /**
     * Returns the list unchanged when no product has a stock problem. Otherwise it returns
     * zero-stock products first, then those whose selected quantity exceeds stock, then the rest,
     * each group in its original order. Example: A(stock 0), B(stock 2, qty 5), C(stock 3, qty 1),
     * D(stock 0) gives A, D, B, C.
     */
    private fun findValidProducts(productList: List<Product>) : List<Product> {
        val productsWithZeroStock = mutableListOf<Product>()
        val productsWithQtyGreaterThanStock = mutableListOf<Product>()

        /*
            Find products with 0 stock and stock < quantity
        */

        productList.forEach {
            // Only the first matching branch runs. Zero stock is tested first, and a negative
            // stock matches neither branch, so that product lands in the last group.
            when {
                it.stock == 0 -> {
                    productsWithZeroStock.add(it)
                }
                it.stock > 0 && it.quantitySelected > it.stock -> {
                    productsWithQtyGreaterThanStock.add(it)
                }
            }
        }

        var sortedListToReturn = productList


        // The warning label is shown only when some product has zero stock. If the only problems
        // are over-quantity products it is hidden, and with no problems at all it keeps its
        // current visibility. The insertion-ordered set unions keep the group order, but equal
        // products are merged, so duplicates appear only once in the reordered list.
        if (productsWithZeroStock.isNotEmpty() || productsWithQtyGreaterThanStock.isNotEmpty()) {

            if (productsWithZeroStock.size > 0) {
                requireView().findViewById<TextView>(R.id.ivBasketItemWarning).visibility = View.VISIBLE }
            else{requireView().findViewById<TextView>(R.id.ivBasketItemWarning).visibility = View.GONE}

            // order of the final list = zero stock, qty > stock, no warnings
            sortedListToReturn =
                productsWithZeroStock.toMutableSet()
                    .union(productsWithQtyGreaterThanStock)
                    .union(
                        productList.subtract(
                            productsWithZeroStock.toMutableSet().union(productsWithQtyGreaterThanStock)
                        )
                    ).toMutableList()
        }

        return sortedListToReturn
    }




    /**
     * Nothing happens unless the grandparent fragment is a MainFragment.
     */
    private fun openBasket() {
        (parentFragment?.parentFragment as? MainFragment)?.navigateTo(R.id.nav_bag)
    }

}
