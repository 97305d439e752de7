/*
 * Runs the checkout screen: it loads the current order, shows the fulfilment, slot, payment,
 * coupon and loyalty sections, and checks the order before payment starts. Most data arrives
 * through LiveData observers that subscribeData registers on the view lifecycle, so each section
 * redraws whenever its view model emits. Order checking runs in a fixed sequence in
 * validateOrderDetails: stock, then fulfilment, then delivery slot, then payment type. initPayment
 * then passes a list of pay methods to the payment view model, and its isPayInitialized result
 * decides how the order is submitted. Dialog answers come back through fragment result listeners,
 * and most of them finish the activity.
 */
package com.ralvilix.mns.fragment.checkout

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.core.presentation.order.components.CouponView
import com.ralvilix.core.presentation.order.components.LoyaltyBurnView
import com.ralvilix.core.presentation.order.components.OrderProductView
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.order.components.OrderSummaryView
import com.ralvilix.core.presentation.order.fulfillment.viewmodel.TimeSlotViewModel
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.checkout.FulfillmentSummaryView
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.fragment.bag.BasketFragment
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openOrderConfirmation
import com.ralvilix.mns.utilities.openTwoButtonDialog
import com.ralvilix.mns.utilities.goToSignIn
import com.ralvilix.mns.utilities.showLoyaltyRewardsBalanceDialog
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.android.ext.android.inject

class CheckoutFragment : FragmentWithAppBar(R.layout.fragment_checkout) {

    /**
     * Koin builds the adapter with this fragment as its construction parameter.
     */
    private val orderItemAdapter: OrderProductsAdapter by inject { parametersOf(this) }
    /**
     * sharedViewModel takes the instance from the host activity, so the order, config, auth,
     * time-slot and loyalty state are shared with the other screens. PaymentViewModel uses
     * viewModel, so it is scoped to this fragment only.
     */
    val orderViewModel by sharedViewModel<OrderViewModel>()
    private val placeOrderViewModel by viewModel<PaymentViewModel>()
    private val configViewModel by sharedViewModel<ConfigViewModel>()
    private val authViewModel by sharedViewModel<AuthViewModel>()
    private val timeSlotViewModel by sharedViewModel<TimeSlotViewModel>()
    private val loyaltyViewModel by sharedViewModel<LoyaltyViewModel>()
    /**
     * Ratio passed to OrderSummaryView.bindData when points are burned. It defaults to 1.0 and is
     * public, so other code can change it.
     */
    var loyaltyBurnRatio = 1.0
    private val environment by inject<Environment>()
    /**
     * Set from the "response" result that follows the secure card screen. When the view is created
     * again and this is true, the fragment presses back to remove itself.
     */
    private var isPopSelf = false
    val dataCaching by inject<DataCaching>()
    /**
     * Latest loyalty value from the loyalty observer. It is null until the first emission, and
     * openLoyaltyInfoDialog does nothing while it is null.
     */
    private var loyaltyData: Loyalty? = null
    /**
     * Cached by the paymentType observer only while credit card is selected. getCardSignedData
     * reads it.
     */
    private var card: Card? = null

    companion object {
        /**
         * Error code compared in showError to pick the dialog for removed offline items.
         */
        const val PRODUCT_VALIDATION_FAILED = "PRODUCT_VALIDATION_FAILED"
        /**
         * Companion state, so it is shared by every instance. onResume checks it and clears it,
         * then finishes the activity.
         */
        var isOfflineProductFound = false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (BasketFragment.isCheckoutTapped) {
            BasketFragment.isCheckoutTapped = false
        }

        enableBackButton(true, R.drawable.ic_close)
        setAppBarTitle(resources.getString(R.string.secure_checkout))
        // onBackPressed does not stop this method, so the code below still runs even when the
        // fragment is popping itself.
        if (isPopSelf) activity?.onBackPressed()


        // First drawn with a null payment type. The paymentType observer redraws the summary once
        // a type is known.
        requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
            .setPaymentSummary({
                openPayment()
            }, null)

        requireView().findViewById<OrderProductView>(R.id.orderItemsView)
            .build(orderItemAdapter) {}

        subscribeData()
        // Only the "ae" flavour starts this collector. It runs in the view lifecycle scope, so it
        // is cancelled when the view is destroyed.
        if (environment.flavorName == "ae") {
            viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
                CheckoutFragmentOnViewCreatedBlock(this@CheckoutFragment).collectAreChanges()
            }
        }
    }


    /**
     * Draws the coupons already applied, redraws only on failed results, and sends apply and
     * remove taps to the order view model.
     */
    fun enableCouponCallBack(appliedCoupons: List<AppliedCoupon>) {
        requireView().findViewById<CouponView>(R.id.couponView).setCoupon(appliedCoupons)
        // Only a failed coupon result re-renders the view. A success leaves the list given to this
        // method in place. One observer at a time, so an earlier order's coupons are not drawn again.
        orderViewModel.coupon.removeObservers(viewLifecycleOwner)
        orderViewModel.coupon.observe(
            viewLifecycleOwner,
            Observer<Coupon> { coupon ->
                if (!coupon.isSuccess) requireView().findViewById<CouponView>(R.id.couponView)
                    .setCoupon(appliedCoupons, coupon)
            })
        // Coupon taps only reach the view model. The new coupon state comes back through the
        // coupon observer above or through other order observers.
        requireView().findViewById<CouponView>(R.id.couponView).enableCouponCallback(object :
            CouponView.Callback {
            override fun apply(couponCode: String) {
                orderViewModel.applyCoupon(couponCode)
            }

            override fun remove(couponCode: String) {
                orderViewModel.removeCoupon(couponCode)
            }

        })
    }

    private fun subscribeData() {
        // A signed-out user is sent to sign in. The observers below are still registered in both
        // cases.
        if (authViewModel.isLoggedIn) {
            orderViewModel.apply {
                // isDeliveryAddressUpdated holds an event. peekContent reads it without consuming
                // it, which gives three cases. If there is no event, the order is fetched. If the
                // event has content, stock is validated first, the order is fetched only when it
                // is in stock, and the flag is then reset. If the event has empty content, the
                // order is fetched.
                val value = isDeliveryAddressUpdated.value
                when {
                    value != null -> {
                        if (value.peekContent() != null) {
                            Logger.d("Checkout validateOrderDetails() after shiopment update")
                            // validateProductStock checks the order already held in
                            // orderViewModel.order, not a freshly fetched one.
                            if (validateProductStock()) {
                                Logger.d("Checkout calling getCurrentOrder")
                                getCurrentOrder(dataCaching.storeId, "checkout")
                            }
                            resetIsSihpmentUpdated()
                        } else {
                            Logger.d("Checkout calling getCurrentOrder")
                            getCurrentOrder(dataCaching.storeId, "checkout")
                        }
                    }
                    else -> {
                        Logger.d("Checkout calling getCurrentOrder")
                        getCurrentOrder(dataCaching.storeId, "checkout")
                    }
                }
            }
        } else {
            goToSignIn()
        }
        // isPayInitialized emits after initPayment calls initPayMethod. The zero-total loyalty
        // case takes priority over the selected type. For example, a total of 0.0 with 500 points
        // redeemed submits a loyalty order even when credit card is selected. Any other type, or a
        // false value, shows the generic error.
        placeOrderViewModel.isPayInitialized.observe(viewLifecycleOwner, {
            if (it) {
                when {
                    isZeroOrder() && hasLoyalty() -> {
                        placeOrderViewModel.submitLoyaltyOrder()
                    }
                    orderViewModel.paymentType.value == PaymentType.CreditCard -> {
                        getCardSignedData()

                    }
                    orderViewModel.paymentType.value == PaymentType.COD -> {
                        placeOrderViewModel.submitCOD()
                    }
                    else -> onError()
                }
            } else {
                onError()
            }
        })
        // Each configuration binds the order views and the place-order button; its value is also
        // read during slot validation.
        configViewModel.configuration.observe(viewLifecycleOwner, CheckoutFragmentConfigObserver(this))
        // The fetch starts before observe. LiveData still gives the latest value to the new
        // observer.
        loyaltyViewModel.getLoyalty()
        loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver { loyalty ->
            loyaltyData = loyalty
            // The burn view is shown only for a validated loyalty record with a non-empty card
            // number. Otherwise it is hidden entirely.
            if (loyalty != null && loyalty.validated && loyalty.cardNumber.safeGet().length > 0) {
                requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView).apply {
                    visibility = View.VISIBLE
                    bindData(loyalty.points.toString(), {
                        burnLoyaltyPoints(it)
                    }, {
                        openLoyaltyInfoDialog()
                    })
                }
            } else {
                requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView).apply {
                    visibility = View.GONE
                }
            }
        })

        // Observes before fetching. A tapped slot goes through setTimeSlot into the order view
        // model, and the selectedDeliverySlot observer below then redraws the summary.
        timeSlotViewModel.apply {
            timeSlots.observe(viewLifecycleOwner, EventObserver {
                requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
                    .setDeliverySlots(it) { slot ->
                        setTimeSlot(slot)
                    }
            })
            getTimeSlots()
        }
        orderViewModel.apply {
            paymentType.observe(viewLifecycleOwner, {
                // Only a credit card keeps its details. Any other type clears the card, so
                // getCardSignedData will not navigate.
                card = if (it == PaymentType.CreditCard)
                    it.details as Card
                else
                    null
                requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
                    .setPaymentSummary({
                        openPayment()
                    }, it)
            })

            // A null slot is ignored here. Clearing the slot display is done in
            // validateOrderDetails.
            selectedDeliverySlot.observe(viewLifecycleOwner, EventObserver { slot ->
                if (slot != null)
                    requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
                        .onTimeSlotSelected(slot)
            })
        }

        // Each emitted placed order opens the confirmation screen.
        placeOrderViewModel.order.observe(viewLifecycleOwner, {
            openOrderConfirmation(it)
        })
    }

    fun openLoyaltyInfoDialog() {
        loyaltyData?.let {
            findNavController().showLoyaltyRewardsBalanceDialog(it)
        }
    }


    /**
     * With no message, the dialog shows only the error title and the dismiss button.
     */
    private fun onError(message: String? = null) {
        findNavController().openConfirmationDialog(
            Error(
                resources.getString(R.string.error),
                -1,
                resources.getString(R.string.dismiss),
                message
            )
        )
    }

    /**
     * Applies the points, then observes the order so the summary, the total to pay and the burn
     * view redraw with the redeemed amount. The burn view's reset action routes to
     * resetLoyaltyPoints.
     */
    fun burnLoyaltyPoints(points: String) {
        orderViewModel.applyLoyaltyPoints(points)
        orderViewModel.order.observe(viewLifecycleOwner, Observer { order ->
            requireView().findViewById<OrderSummaryView>(R.id.orderSummaryView).bindData(
                order, loyaltyBurnRatio, true
            )
            // Uses orderTotalToPay, which already takes redeemed points into account, so the row
            // shows what is still owed.
            requireView().findViewById<OrderRowView>(R.id.cOrderTotal).value =
                Formatter(requireContext()).getTotalPrice(order.orderTotalToPay, true)
            requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView).updateUI(
                order.loyaltyPointsRedeemed.toString(), {
                    resetLoyaltyPoints(it)
                },
                {
                    openLoyaltyInfoDialog()
                })

        })
    }

    /**
     * Sends the value supplied by the burn view, then fetches loyalty again. The loyalty observer
     * then rebinds the burn view with the refreshed balance.
     */
    fun resetLoyaltyPoints(points: String) {
        orderViewModel.applyLoyaltyPoints(points)
        loyaltyViewModel.getLoyalty()
    }

    private fun goToSignIn() {
        view?.findNavController()?.goToSignIn()
    }

    /**
     * Both values are null when the user chooses to change address, so nothing is preselected on
     * the fulfilment screen.
     */
    fun openFulfillment(address: Address?, store: Store?) {
        view?.findNavController()
            ?.navigate(CheckoutFragmentDirections.actionCheckoutToFulfillmentFragment(address, store))
    }

    fun openPayment() {
        view?.findNavController()?.navigate(CheckoutFragmentDirections.actionCheckoutToPaymentMethodFragment())
    }

    /**
     * Returns false only when the area or a product is out of stock, and opens the matching
     * dialog. Removed offline items show a warning but still return true. With no order loaded, it
     * returns true.
     */
    fun validateProductStock(): Boolean {
        var isProductInStock = true
        orderViewModel.order.value?.let { order ->
            when {
                // The flags are nullable, so they are compared with true. The area check comes
                // before the product check.
                order.isAreaOutOfStock == true -> {
                    isProductInStock = false
                    var area =
                        (order.selectedFulfillmentType.details as? Address)?.area
                    // The warning text and a space are followed by the area name in bold. The span
                    // runs from the length before the name to the new end. If there is no area,
                    // the bold span is empty.
                    val text = SpannableStringBuilder().apply {
                        append(getString(R.string.area_oos_warning)).append(" ")
                        val span = StyleSpan(Typeface.BOLD)
                        // The area name is appended in bold after the warning text
                        val boldStart = length
                        append(area?.name ?: "")
                        setSpan(
                            span, boldStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }


                    (order.selectedFulfillmentType.details as? Address)?.let {
                        Logger.d("Multisite Error received Store id = ${it.storeId}  Area Name = ${it.area?.name} ")

                        // Keeps the cached store id when the address has none. preferredArea is
                        // overwritten even with null.
                        dataCaching.storeId = it.storeId ?: dataCaching.storeId
                        dataCaching.preferredArea = it.area?.name
                    }

                    findNavController().openTwoButtonDialog(
                        TwoButtonModel(
                            getString(R.string.items_not_available_area),
                            SpannableString(text),
                            getString(R.string.view_bag),
                            getString(R.string.change_address)
                        )
                    )
                    // The first button (view bag) finishes the activity, and the second opens
                    // fulfilment with no address or store.
                    setFragmentResultListener("two-button-request") { _, bundle ->
                        val result = bundle.getString("two-button-result")

                        when (result) {
                            "first_button" -> activity?.finish()
                            "second_button" -> openFulfillment(null, null)
                        }
                    }
                }
                order.isProductOutOfStock == true -> {
                    isProductInStock = false
                    findNavController().openConfirmationDialog(
                        Error(
                            getString(R.string.items_not_available_area),
                            -1,
                            getString(R.string.view_bag),
                            getString(R.string.warning_basket_stock)
                        ), true
                    )
                    // Any answer from this dialog finishes the activity.
                    setFragmentResultListener("confirmation-request") { _, bundle ->
                        activity?.finish()
                    }
                }
                else -> {
                    /** Offline product removed warning alert in case of <Names>**/
                    val offProductList = orderViewModel.checkIfItemOfflineAndRemoved()
                    // The list holds product names. An empty list shows no dialog.
                    if (offProductList.isNotEmpty())
                        openRemovedItemsWarning(offProductList)
                }
            }
        }
        return isProductInStock
    }

    /** Offline product removed warning alert in case of <Names>**/
    private fun openRemovedItemsWarning(namesList: List<String>) {
        // Names follow the warning text directly, one per line. For example, ["Milk", "Bread"]
        // gives the warning, then "Milk", a newline, and "Bread".
        findNavController().openConfirmationDialog(
            Error(
                getString(R.string.items_not_available_area),
                -1,
                getString(R.string.view_bag),
                "${resources.getString(R.string.offline_item_removed_warning_checkout)}${namesList.joinToString(prefix = "", separator = "\n")}"
            ), true
        )
        setFragmentResultListener("confirmation-request") { _, bundle ->
            activity?.finish()
        }
        // Clears the basket flag, as onViewCreated does.
        if (BasketFragment.isCheckoutTapped) {
            BasketFragment.isCheckoutTapped = false
        }
    }


    /**
     * Each check must pass before the next runs: a loaded order, stock, fulfilment details, a
     * selected slot, a slot that is available and under capacity, and then a payment type. The
     * first check that fails shows its own error and stops.
     */
    fun validateOrderDetails() {
        orderViewModel.apply {
            order.value?.let { order ->
                if (!validateProductStock()) return
                if (order.selectedFulfillmentType.details == null) {
                    onError(resources.getString(R.string.error_no_fulfillment))
                } else {
                    // Peeks rather than consumes, so the slot event stays available to its
                    // observer.
                    selectedDeliverySlot.value?.peekContent()?.let {
                        if (it.isAvailable && !it.maxCapacityExceeded) {
                            // In the "hk" flavour, a zero total with redeemed points switches the
                            // payment type to Loyalty before payment starts.
                            if (environment.flavorName == "hk" && isZeroOrder()
                                && hasLoyalty()
                            ) {
                                orderViewModel.setPayType(PaymentType.Loyalty)
                                paymentType.value?.let {
                                    initPayment(it)
                                }
                            } else {
                                // Only "ae" caches the store id and area from the delivery address
                                // before payment.
                                if (environment.flavorName == "ae") {
                                    val address = order.selectedFulfillmentType.details as? Address
                                    dataCaching.storeId = address?.storeId ?: dataCaching.storeId
                                    dataCaching.preferredArea = address?.area?.name
                                }

                                paymentType.value?.let {
                                    initPayment(it)
                                } ?: onError(resources.getString(R.string.error_no_pay_method))
                            }
                        } else {
                            // Clears the slot shown in the summary, using the English config
                            // subtitle. If the config or string is missing, only the error dialog
                            // appears.
                            configViewModel.configuration.value?.apply {
                                stringsEn?.get("co_slot_subtitle")?.let {
                                    requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
                                        .onTimeSlotSelected(null, it)
                                }
                            }

                            onError(resources.getString(R.string.error_delivery_slot_expired))
                        }
                    } ?: onError(resources.getString(R.string.error_no_delivery_slot))
                }
            } ?: onError()
        }

    }

    /**
     * Builds the method list from the order total and the redeemed points. A non-zero total gives
     * [type], or [type, Loyalty] when points are redeemed. A zero total with points gives
     * [Loyalty, COD], so the selected type is dropped. A zero total with no points gives an empty
     * list.
     */
    private fun initPayment(paymentType: PaymentType) {
        var payMethods = when {
            !isZeroOrder() -> arrayListOf(paymentType)
            else -> arrayListOf<PaymentType>()
        }
        if (hasLoyalty() && isZeroOrder()) {
            payMethods.add(PaymentType.Loyalty)
            payMethods.add(PaymentType.COD)
        }
        if (hasLoyalty() && !isZeroOrder()) {
            payMethods.add(PaymentType.Loyalty)
        }
        placeOrderViewModel.initPayMethod(payMethods)


        // Called after every payment set-up, whatever list was built.
        orderViewModel.initAppReview()


    }

    /**
     * Opens the secure card screen only when a card is cached. The result listener is registered
     * in both cases.
     */
    private fun getCardSignedData() {
        card?.let {
            view?.findNavController()?.navigate(
                CheckoutFragmentDirections.actionCheckoutToSecureCardFragment(it)
            )
        }
        // The secure card screen answers with this boolean, which is stored for the next
        // onViewCreated.
        setFragmentResultListener("response") { _, bundle ->
            isPopSelf = bundle.getBoolean("secure_card")
        }


    }

    private fun openOrderConfirmation(order: Order) {
        view?.let {
            it.findNavController().openOrderConfirmation(order)
        }
    }

    /**
     * No order, or no redeemed points, counts as 0, so this is false.
     */
    private fun hasLoyalty() = (orderViewModel.order.value?.loyaltyPointsRedeemed ?: 0L) > 0L

    /**
     * A missing order or total counts as 0.0, which makes this true. A negative total also counts
     * as zero.
     */
    private fun isZeroOrder() = (orderViewModel.order.value?.orderTotalToPay ?: 0.0) <= 0.0
    /**
     * A null slot is dropped, so the order slot is never cleared from here.
     */
    fun setTimeSlot(timeSlot: TimeSlot?) {
        timeSlot?.let { orderViewModel.setDeliverySlot(it) }
    }

    /**
     * The base class handles the error first. Three codes then open a dialog whose answer finishes
     * the activity, and any other code gets only the base handling. Stock and slot-capacity errors
     * use an empty title with the server's own message.
     */
    override fun showError(error: UiError?) {
        super.showError(error)
        error?.let { errorDetails ->
            if (errorDetails.errorCode == PRODUCT_VALIDATION_FAILED) {
                Logger.d("Checkout->  CheckoutFragment PRODUCT_VALIDATION_FAILED")
                findNavController().openConfirmationDialog(
                    Error(
                        getString(R.string.items_not_available_area),
                        -1,
                        getString(R.string.view_bag),
                        getString(R.string.offline_item_removed_warning_checkout)
                    ), true
                )

                setFragmentResultListener("confirmation-request") { i, bundle ->
                    activity?.finish()
                }
            } else if (errorDetails.errorCode == "INSUFFICIENT_STOCK") {
                findNavController().openConfirmationDialog(
                    Error(
                        String.empty,
                        -1,
                        getString(R.string.view_bag),
                        errorDetails.errorMessage
                    ), true
                )

                setFragmentResultListener("confirmation-request") { i, bundle ->
                    activity?.finish()
                }
            } else if (errorDetails.errorCode == "MAXIMUM_SLOT_CAPACITY_REACHED") {
                findNavController().openConfirmationDialog(
                    Error(
                        String.empty,
                        -1,
                        getString(R.string.view_bag),
                        errorDetails.errorMessage
                    ), true
                )
                setFragmentResultListener("confirmation-request") { i, bundle ->
                    activity?.finish()
                }

            }
        }
    }

    /**
     * Navigates to the bag only when the grandparent fragment is MainFragment. Otherwise nothing
     * happens.
     */
    fun openBasket() {
        val mainFragment = parentFragment?.parentFragment
        if (mainFragment is MainFragment)
            mainFragment.navigateTo(R.id.nav_bag)
    }


    /**
     * Returns true to FragmentWithAppBar, which goes with the showError override above.
     */
    override val willHandleError get() = true

    /**
     * This runs on every resume, so a flag set while another screen was open closes the activity
     * as soon as checkout is visible again.
     */
    override fun onResume() {
        super.onResume()
        if (isOfflineProductFound) {
            isOfflineProductFound = false
            activity?.finish()
        }
    }
}
