/*
 * Abstract base fragment for shop product screens that sends product-list and add-button actions
 * to basket and wishlist view models owned by an enclosing SearchBarFragment. Subclasses implement
 * onOrderUpdated, which receives both the shared basket LiveData and the result of each add call.
 * Area, address and quantity selectors return through fragment results that one handler branches
 * on by request key. currentProduct must be set before the quantity selector opens so its result
 * knows which product to update. The chosen area lives in preferredArea and is persisted in
 * DataCaching, from which it is reloaded whenever the view is created.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.common.components.CustomSnackbar
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.utils.product.withSequenceNumber
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment
import com.ralvilix.mns.utilities.openAreaSelector
import com.ralvilix.mns.utilities.openProductQuantity
import org.koin.android.ext.android.inject

abstract class ProductActionFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId), ProductListView.Action, ProductAddButton.Action {

    /**
     * The cast assumes this fragment sits inside a NavHostFragment whose own parent is a
     * SearchBarFragment; any other hosting throws on first access.
     */
    protected val searchBarFragment: SearchBarFragment by lazy {
        (parentFragment as NavHostFragment).requireParentFragment() as SearchBarFragment
    }


    /**
     * Product waiting for a quantity result; set by addToBag and changeQuantity and cleared once
     * the quantity result is handled.
     */
    private var currentProduct: Product? = null

    companion object {
        private const val SELECTED_AREA = "SelectedArea"
    }

    /**
     * A blank value means no area has been chosen yet, which makes addToBag and changeQuantity
     * open the area selector.
     */
    protected var preferredArea: String = ""
    private val dataCaching: DataCaching by inject()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset so a product left over from an earlier view never receives a new quantity result.
        currentProduct = null
        // Only a cached value replaces the current one; with nothing cached the field keeps its
        // previous value.
        dataCaching.preferredArea?.let {
            preferredArea = it
        }
        setFragmentResultListener("area-request", ::onFragmentResultListener)
        setFragmentResultListener("quantity-request", ::onFragmentResultListener)
        setFragmentResultListener("addressrequest", ::onFragmentResultListener)

        searchBarFragment.basketViewModel.basket.observe(viewLifecycleOwner) {
            onOrderUpdated(it)
        }
    }

    private fun viewBag() {
    }

    abstract fun onOrderUpdated(order: Order)

    override fun addToWishlist(product: Product) {
        searchBarFragment.wishlistViewModel.addToWishlist(product)
    }

    override fun removeFromWishlist(product: Product) {
        searchBarFragment.wishlistViewModel.removeFromWishlist(product)
    }

    override fun addToBag(product: Product, quantity: Int) {
        currentProduct = product

        // The returned LiveData is observed with the view lifecycle, so the updated order also
        // reaches onOrderUpdated and the observer ends with the view.
        searchBarFragment.basketViewModel.addToBasket(product, 1).observe(viewLifecycleOwner) {
            onOrderUpdated(it)
        }
        // The add request is made first, so the item goes into the basket even when the area
        // selector then opens.
        if (preferredArea.trim().isBlank()) {
            findNavController().openAreaSelector()
        }
    }

    override fun changeQuantity(product: Product) {
        currentProduct = product
        // The selector is given the product's stock; with no area set, the area selector is
        // navigated to straight after it.
        findNavController().openProductQuantity(product.stock)
        if (preferredArea.trim().isBlank()) {
            findNavController().openAreaSelector()
        }
    }

    override fun notifyMe() {

    }

    /**
     * A null storeId is stored as an empty string; subclasses may override to react to the new
     * area.
     */
    open fun setSelectedAreaName(areaName: String, storeId: String?) {
        dataCaching.storeId = storeId.orEmpty()
        dataCaching.preferredArea = areaName
    }

    fun onFragmentResultListener(requestKey: String, bundle: Bundle) {
        // A positive quantity updates the bag line, for example 3 gives updateToBag(product, 3),
        // while 0, which is also what a missing key reads as, removes it. Nothing happens if no
        // product is pending or the basket has no value yet.
        if (requestKey == "quantity-request") {
            val result = bundle.getInt("quantity-result")
            currentProduct?.also { product ->
                searchBarFragment.basketViewModel.basket.value?.let { order ->
                    if (result > 0) searchBarFragment.updateToBag(
                        product.withSequenceNumber(order),
                        result
                    )
                    else searchBarFragment.removeFromBag(product.withSequenceNumber(order))
                }
            }
            currentProduct = null
        } else if (requestKey == "addressrequest") {
            // An address without an area stores an empty area name, so the next add opens the area
            // selector again.
            val result = bundle.getSerializable("address-result") as Address?
            val resultString = result?.area?.name ?: ""
            preferredArea = resultString

            setSelectedAreaName(resultString, result?.storeId)
        } else {
            val result = bundle.getSerializable("area-result") as Area?
            val resultString = result?.name ?: ""
            preferredArea = resultString

            setSelectedAreaName(resultString, result?.storeId)
        }
        // Clearing stops the same result from being delivered again to this handler.
        clearFragmentResult(requestKey)
    }

    private fun showSnackBar(product: Product) {
        val onClickListener = View.OnClickListener {
            viewBag()
        }
        CustomSnackbar.make(
            parent = requireView().findViewById<CoordinatorLayout>(R.id.parent),
            text = getString(R.string.added_to_bag),
            duration = 0,
            resourceID = R.layout.layout_pdp_footer_success,
            actionBtnId = R.id.btn_action,
            clickListener = onClickListener
        )?.show()
    }

}
