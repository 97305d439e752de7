/*
 * Shows the shopping bag screen, which lives in a navigation host nested inside a BagFragment, and
 * drives the route to checkout from it. The BagFragment's basket view model is the only data
 * source: onResume and the checkout button both ask it for the basket, and each basket it emits
 * redraws the stock warning, promotion, item list, totals, coupons and checkout button. A checkout
 * tap only sets a flag, and the next basket emission either shows a removed-items dialog or, if no
 * stock problem was recorded, opens checkout directly or after a disclaimer. Companion flags carry
 * this state between the click handler and the observer. Results come back from the checkout
 * activity, the confirmation dialog and the quantity selector through activity-result and
 * fragment-result listeners.
 */
package com.ralvilix.mns.fragment.bag

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.presentation.common.components.ErrorView
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.PreferenceHelper
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.BasketItemAdapter
import com.ralvilix.core.presentation.order.components.BasketItemActions
import com.ralvilix.core.presentation.order.components.BasketItemView
import com.ralvilix.core.presentation.order.components.CouponView
import com.ralvilix.core.presentation.order.components.OrderPromoView
import com.ralvilix.core.presentation.order.components.OrderSummaryView
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.component.basket.ContentSlotHeaderView
import com.ralvilix.mns.component.basket.MinimumOrderView
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class BasketFragment : BaseFragment(R.layout.fragment_basket), BasketItemActions {

    /**
     * The fragment itself is passed as an injection parameter. It implements BasketItemActions,
     * and those callbacks at the bottom of the class forward row actions to the basket view model.
     */
    private val basketItemAdapter: BasketItemAdapter by inject { parametersOf(this) }
    private val environment: Environment by inject()
    private val dataCaching: DataCaching by inject()

    private val configViewModel: ConfigViewModel by sharedViewModel()

    /**
     * Resolved on first use by walking up two levels. This fragment's parent must be a
     * NavHostFragment whose parent is a BagFragment, or the casts throw. Because it is lazy, the
     * first use must come after the fragment is attached inside that hierarchy.
     */
    private val searchBarFragment: BagFragment by lazy {
        ((parentFragment as NavHostFragment).requireParentFragment() as BagFragment)
    }

    override fun showError(uiError: UiError?) {
        super.showError(uiError)
    }

    override val willHandleError: Boolean
        get() = true

    /**
     * These are static fields, so they are shared by every instance and outlive view recreation.
     * IS_PRODUCT_OUT_OF_STOCK is written by updateStockWarning and read wherever checkout is
     * gated. isCheckoutTapped is set by the checkout button and consumed by
     * proceedCheckoutIfEligible or openRemovedItemsWarning.
     */
    companion object {
        /**
         * Result code compared in the getContent callback to send the user to their account.
         */
        const val ACTION_FROM_LOYALTY_REGISTRATION = 9001
        var IS_PRODUCT_OUT_OF_STOCK = false
        var isCheckoutTapped = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchBarFragment.enableBackButton(true, R.drawable.ic_search_24)
        searchBarFragment.onNavigationClick(true)

        activity?.let {
            // Reads the USP icon set stored under the key SlotType.USP_ICONS.name, falling back to
            // an empty set when nothing is stored.
            val data =
                PreferenceHelper.defaultPrefs((it as AppCompatActivity).applicationContext)
                    .getStringSet(SlotType.USP_ICONS.name, setOf()) as Set<String>
            Log.d("BasketFragment", "onViewCreated: $data")
            view.findViewById<ContentSlotHeaderView>(R.id.mContentSlotHeaderView).bindData(data.toList())
        }

        // The adapter is attached before the observers below can call submitList on it.
        view.findViewById<BasketItemView>(R.id.basketItemsList).setAdapter(basketItemAdapter)

        // Basket observation only starts once the configuration has emitted at least once.
        configViewModel.configuration.observe(viewLifecycleOwner) {
            searchBarFragment.basketViewModel.basket.observe(viewLifecycleOwner) { basket ->
                updateStockWarning(view, basket)

                basket.promotionApplied?.let {
                    view.findViewById<OrderPromoView>(R.id.orderPromoApplied).bindData(it)
                    view.findViewById<OrderPromoView>(R.id.orderPromoApplied).show()
                } ?: view.findViewById<OrderPromoView>(R.id.orderPromoApplied).gone()

                // An empty basket shows the empty state, whose action goes to the shop. In this
                // branch the totals, coupons and checkout button are left as they were.
                if (basket.productList.isEmpty()) {
                    view.findViewById<ConstraintLayout>(R.id.itemBasket).gone()
                    view.findViewById<ConstraintLayout>(R.id.emptyBasket).show()
                    view.findViewById<ErrorView>(R.id.errorView).bindData(
                        ::goToShopping
                    )
                } else {
                    view.findViewById<ConstraintLayout>(R.id.emptyBasket).gone()
                    view.findViewById<ConstraintLayout>(R.id.itemBasket).show()
                    basketItemAdapter.submitList(basket.productList)

                    view.findViewById<TextView>(R.id.productCount).apply {
                        text = String.format(
                            this@BasketFragment.resources.getQuantityString(
                                R.plurals.bag_items,
                                basket.numberOfItems,
                                basket.numberOfItems
                            )
                        )
                    }
                    // The formatted order total is set in the bold primary font and appended after
                    // the "bag total" label.
                    val spanWordTotal = SpanWord(
                        string = Formatter(requireContext()).getTotalPrice(basket.orderTotal),
                        font = R.font.primary_bold
                    )
                    view.findViewById<TextView>(R.id.cTotal).text =
                        Formatter.buildMultipleSpannedString(
                            requireContext(),
                            resources.getString(R.string.bag_total),
                            spanWordTotal
                        )

                    view.findViewById<OrderSummaryView>(R.id.orderSummaryView)
                        .bindData(basket, 1.0, true)

                    enableCouponCallBack(basket.appliedCoupons)
                    view.findViewById<MinimumOrderView>(R.id.minimumOrderView).bindData(basket)
                    view.findViewById<MaterialButton>(R.id.btnCheckout)
                        .apply {
                            // The button is enabled only when no stock problem was recorded and
                            // the subtotal reaches the minimum order. For example, subTotal 45
                            // with minOrder 50 leaves it disabled.
                            isEnabled = !IS_PRODUCT_OUT_OF_STOCK && basket.subTotal >= basket.minOrder
                        }
                }
                // When the basket reports removed items, a dialog listing their names replaces the
                // checkout step, and names that are null are skipped. That dialog also clears a
                // pending checkout tap.
                if (basket.removedItemsList?.isNotEmpty().safeGet()) {
                    val removedItemNames = mutableListOf<String>()
                    val removedItems = mutableListOf<RemovedItems>().apply {
                        addAll(basket.removedItemsList!!)
                    }
                    removedItems.forEach {
                        it.name?.let { name -> removedItemNames.add(name) }
                    }
                    openRemovedItemsWarning(removedItemNames)
                } else {
                    // With no removed items, a pending checkout tap is acted on against this fresh
                    // basket.
                    proceedCheckoutIfEligible()
                }
            }
        }

        // The tap does not navigate. It only flags the request and refetches the basket, so the
        // decision in proceedCheckoutIfEligible uses current stock data.
        view.findViewById<MaterialButton>(R.id.btnCheckout).setOnClickListener {
            isCheckoutTapped = true
            searchBarFragment.basketViewModel.getBasket()
        }
    }

    // Shows the stock warning and records whether checkout has to be blocked.
    private fun updateStockWarning(
        view: View,
        basket: Order
    ) {
        // A product counts as a problem when it is out of stock or its selected quantity exceeds
        // its stock. For example, 3 selected with stock 2 shows the warning. Only this block can
        // reset the flag to false; the checks below can only set it to true.
        view.findViewById<InfoView>(R.id.ivBasketStockWarning)?.let {
            it.visibility = if (basket.productList.any { product ->
                    product.stockType == StockType.OutOfStock || product.quantitySelected > product.stock
                }
            ) {
                IS_PRODUCT_OUT_OF_STOCK = true
                View.VISIBLE
            } else {
                IS_PRODUCT_OUT_OF_STOCK = false
                View.GONE
            }
        }

        // An area-level shortage takes precedence over the product-level flag. It also replaces
        // the warning subtitle with a message that ends in the bold preferred area name.
        if (basket.isAreaOutOfStock == true) {
            view.findViewById<InfoView>(R.id.ivBasketStockWarning)
                ?.also {
                    it.visibility = View.VISIBLE
                }
            IS_PRODUCT_OUT_OF_STOCK = true
            val sb = SpannableStringBuilder().apply {
                append("Oops! some items are not present in the selected area ")

                val boldSpan = StyleSpan(Typeface.BOLD)
                // The start and end offsets bracket exactly the appended area name, so only that
                // text is bolded.
                val start = length
                append(dataCaching.preferredArea)
                val end = length
                setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            view.findViewById<InfoView>(R.id.ivBasketStockWarning).setSubtitle(sb)
        } else if (basket.isProductOutOfStock == true) {
            view.findViewById<InfoView>(R.id.ivBasketStockWarning)
                ?.also { it ->
                    it.visibility = View.VISIBLE
                }
            IS_PRODUCT_OUT_OF_STOCK = true
        }
    }

    private fun proceedCheckoutIfEligible() {
        // The tap flag is consumed before the stock check. A later emission, such as the refresh
        // in onResume, therefore cannot reopen checkout, and a blocked tap is simply dropped.
        if (!isCheckoutTapped) return
        isCheckoutTapped = false
        if (IS_PRODUCT_OUT_OF_STOCK) return
        // The "ae" and "qat" flavors go straight to checkout. Every other flavor shows the
        // disclaimer first.
        when (environment.flavorName) {
            "ae", "qat" -> openCheckout()
            else -> openDisclaimer()
        }
    }


    private fun enableCouponCallBack(appliedCoupons: List<AppliedCoupon>) {
        // The applied coupons are drawn immediately; the observer below only redraws them together
        // with a failed result.
        requireView().findViewById<CouponView>(R.id.couponView).setCoupon(appliedCoupons)
        // Only failed coupon results are drawn here, and they show the error alongside the applied
        // coupons. One observer at a time, so an earlier basket's coupons are not drawn again.
        searchBarFragment.basketViewModel.coupon.removeObservers(viewLifecycleOwner)
        searchBarFragment.basketViewModel.coupon.observe(viewLifecycleOwner) {
            if (!it.isSuccess) {
                requireView().findViewById<CouponView>(R.id.couponView).setCoupon(appliedCoupons, it)
            }
        }
        // Apply and remove only forward the coupon code to the basket view model.
        requireView().findViewById<CouponView>(R.id.couponView).enableCouponCallback(object : CouponView.Callback{
            override fun apply(couponCode: String) {
                searchBarFragment.basketViewModel.applyCoupon(couponCode)
            }

            override fun remove(couponCode: String) {
                searchBarFragment.basketViewModel.removeCoupon(couponCode)
            }

        })

    }

    private fun goToShopping() {
        searchBarFragment.openShop()
    }

    /**
     * The basket is refreshed every time the screen resumes. Because the tap flag is normally
     * false then, this refresh never opens checkout by itself.
     */
    override fun onResume() {
        super.onResume()
        searchBarFragment.basketViewModel.getBasket()
    }

    private fun openCheckout() {
        // Checkout launches only when the view model holds an order; the intent carries no order
        // data.
        searchBarFragment.basketViewModel.getOrder()?.let {
            getContent.launch(Intent(requireActivity(), CheckoutActivity::class.java))
        }
    }

    private fun openDisclaimer() {
        findNavController().openConfirmationDialog(
            Error(
                subTitle = getString(R.string.disclaimer_subtitle),
                actionTitle = getString(R.string.disclaimer_action),
                title = getString(R.string.disclaimer_title)
            )
        )
        // The stock flag is checked again when the dialog answers, because a newer basket may have
        // changed it. The listener is cleared only after a confirmed checkout; otherwise it stays
        // registered for the same key.
        setFragmentResultListener("confirmation-request") { _, bundle ->
            if (!IS_PRODUCT_OUT_OF_STOCK && bundle.getBoolean("confirmation-result")) {
                openCheckout()
                clearFragmentResultListener("confirmation-request")
            }
        }
    }

    private fun openRemovedItemsWarning(namesList: List<String>) {
        findNavController().openConfirmationDialog(
            Error(
                title = String.empty,
                subTitle = resources.getString(R.string.offline_item_removed_warning) + namesList.joinToString(
                    "\n"
                ),
                actionTitle = resources.getString(R.string.ok),
            )
        )
        // Registering a no-op listener for the same key replaces any pending disclaimer listener.
        // Acknowledging this dialog therefore cannot open checkout.
        setFragmentResultListener("confirmation-request") { _, _ -> }
        if (isCheckoutTapped)
            isCheckoutTapped = false
    }

    /**
     * Registered as a property initializer so registration happens during fragment construction,
     * as the Activity Result API requires. RESULT_OK means checkout finished: the empty state is
     * shown and the user goes home. The loyalty code opens the account screen through
     * RootActivity.
     */
    private val getContent =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    requireView().findViewById<ConstraintLayout>(R.id.itemBasket).gone()
                    requireView().findViewById<ConstraintLayout>(R.id.emptyBasket).show()
                    searchBarFragment.openHome()
                }

                ACTION_FROM_LOYALTY_REGISTRATION -> {
                    (activity as RootActivity).launchMyAccountFromMainFragment()
                }
            }
        }

    /**
     * Row actions from the adapter are forwarded to the BagFragment or to its basket view model.
     */
    override fun openPDP(product: Product) {
        searchBarFragment.openPDP(product)
    }

    override fun remove(product: Product) {
        searchBarFragment.basketViewModel.removeFromBasket(product)
    }

    override fun moveToWishList(product: Product) {
        searchBarFragment.basketViewModel.moveToWishlist(product)
    }

    override fun changeQuantity(product: Product) {
        updateQuantity(product)
    }

    private fun updateQuantity(product: Product) {
        // The product's stock is passed to the quantity selector, which sends its choice back
        // under "quantity-request".
        findNavController().navigate(
            BasketFragmentDirections.actionPdpToQuantitySelector(
                product.stock
            )
        )
        // The listener captures this product and is cleared after one result. A positive quantity
        // updates the item, while 0 (which getInt also returns when the key is missing) removes it
        // from the basket.
        setFragmentResultListener("quantity-request") { requestKey: String, bundle: Bundle ->
            if (requestKey == "quantity-request") {
                val quantityNumberPicker = bundle.getInt("quantity-result")
                if (quantityNumberPicker > 0) {
                    searchBarFragment.basketViewModel.updateItemQuantity(product, quantityNumberPicker)
                } else {
                    searchBarFragment.basketViewModel.removeFromBasket(product)
                }
                clearFragmentResultListener("quantity-request")
            }
        }
    }
}
