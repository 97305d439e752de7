/*
 * Shows the confirmation screen for a placed order. On view creation it passes the order from the
 * navigation arguments to the activity-shared OrderViewModel. Once both configuration and order
 * have been observed, it fills the message, number, date, payment, fulfillment, slot, summary and
 * item views, logs analytics and asks for an app review. Each order emission then loads the
 * profile and, in the "hk" flavor only, the loyalty record, which picks one of three loyalty
 * banners. Two OTP error codes open a dialog, and the close button finishes the host activity with
 * RESULT_OK.
 */
package com.ralvilix.mns.fragment.checkout.confirmation

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.extension.getTAG
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.event.onEvent
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openStoreLocator
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_order_confirmation.view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class OrderConfirmationFragment : FragmentWithAppBar(R.layout.fragment_order_confirmation) {
    /**
     * The adapter is built with this fragment as its injection parameter and is handed to
     * orderItemsView in onViewCreated.
     */
    private val orderItemAdapter: OrderProductsAdapter by inject {
        parametersOf(this)
    }

    /**
     * sharedViewModel scopes these view models to the host activity, so order, configuration,
     * profile and loyalty state are shared with other fragments in that activity.
     */
    internal val orderViewModel: OrderViewModel by sharedViewModel()
    private val args by navArgs<OrderConfirmationFragmentArgs>()
    internal val configViewModel: ConfigViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val environment: Environment by inject<Environment>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true, R.drawable.ic_close)
        val titleText = resources.getString(R.string.order_confirmed)
        setAppBarTitle(titleText)
        // The observers are registered before the order is handed over, so the first order value
        // reaches them as soon as it is set.
        subscribeData()
        orderViewModel.setOrderDetails(args.order)
        this.view!!.orderItemsView.build(orderItemAdapter) {}
        // The eligibility result arrives through the isEligibleForAppReview observer in
        // subscribeData, which starts the review flow.
        if (orderViewModel.shouldLaunchAppReview())
            orderViewModel.checkIfEligibleForAppReview()
    }

    private fun subscribeData() {
        // Order rendering waits until configuration has a value, because the earn and burn ratios
        // below come from the config of this outer emission.
        configViewModel.configuration.observe(viewLifecycleOwner) { config ->
            orderViewModel.order.observe(viewLifecycleOwner) { order ->
                val keyword = SpanWord(
                    order.email,
                    font = R.font.primary_bold
                )
                // The order's email is bolded with the primary bold font inside the subtitle
                // string.
                view!!.confirmationMessage.text = Formatter.buildMultipleSpannedString(
                    requireContext(),
                    resources.getString(R.string.order_confirmation_subtitle),
                    keyword
                )
                view!!.orderNo.setValue(order.orderNo)
                view!!.orderDate.setValue(DateUtils.getDateFormatted(order.orderDate))
                // A null payment type or delivery slot hides that section instead of binding it.
                order.selectedPaymentType?.let {
                    view!!.paymentDetailView.bindData(it)
                    view!!.paymentDetailView.show()
                } ?:
                view!!.paymentDetailView.gone()
                view!!.fulfillmentDetailView.bindData(order.selectedFulfillmentType) { store ->
                    openStoreInMap(store)
                }

                order.selectedDeliverySlot?.let {
                    view!!.slotDetailsView.bindData(it)
                    view!!.slotDetailsView.show()
                } ?:
                view!!.slotDetailsView.gone()
                // The earned points are used only as a string for the two analytics events below.
                val loyaltyPointsUpdated =
                    orderViewModel.getEarnedPointsForOrder(
                        order,
                        config.loyaltyEarnRatio
                    )
                view!!.summaryBreakdownView.bindData(
                    order, config.loyaltyBurnRatio, false
                )
                view!!.orderItemsView.bindData(order)
                // This runs on every order emission, so each emission also starts a new profile
                // load.
                subscribeLoyalty(order)
                val activity = requireActivity()
                // Analytics are logged only when getNameForAnalytics returns a name, and that name
                // is passed for both of the last two arguments.
                getNameForAnalytics()?.let {
                    orderViewModel.logPurchaseEvent(loyaltyPointsUpdated.toString())
                    orderViewModel.logOrderConfirmationEvent(
                        loyaltyPointsUpdated.toString(),
                        it, it
                    )
                }
                // This review launch runs on every order emission, separately from the eligibility
                // path at the end of this method.
                orderViewModel.launchAppReview(activity) {
                    Logger.d(getTAG(),"User has taken action on app review.")
                }
            }
        }
        // This is the second review path: it launches the review when the eligibility LiveData
        // emits and logs an "app_reviewed" analytics event.
        orderViewModel.isEligibleForAppReview.observe(viewLifecycleOwner, Observer {
            orderViewModel.launchAppReview(requireActivity()){
                Logger.d("OrderReview app reviewed by user")
                appAnalyticsLogger.logAppReviewEvent("app_reviewed")
            }
        })
    }

    /**
     * EventObserver handles the profile as an event, and a null profile shows no banner.
     * getProfile is called after observing so the result is caught by this observer.
     */
    internal fun subscribeLoyalty(order: Order) {
        accountViewModel.profile.observe(viewLifecycleOwner, EventObserver { profile ->
            if (profile != null)
                showLoyaltyBanner(profile, order)
        })
        accountViewModel.getProfile()
    }

    private fun showLoyaltyBanner(profile: Profile, order: Order) {
        // Loyalty banners exist only in the "hk" flavor. Other flavors fetch no loyalty data and
        // show no banner.
        if (environment.flavorName == "hk") {
            loyaltyViewModel.loyalty.observe(
                viewLifecycleOwner,
                onEvent<Loyalty?> { loyalty ->
                    if (loyalty != null || LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND) {
                        // There are three cases. An unlinked profile with no card gets the
                        // register banner. An unlinked profile with a card gets the
                        // complete-registration banner. A linked profile with a card gets the
                        // cashback banner. A linked profile without a card shows nothing.
                        if (!profile.isLoyaltyLinked && loyalty?.cardNumber.isNullOrEmpty()) {
                            view!!.loyalty_register.visibility = View.VISIBLE
                            view!!.loyalty_register.bindData { asset ->
                                when (asset.redirectLink?.type) {
                                    // A denied asset only hides the banner. A register asset logs
                                    // the event and navigates to loyalty registration without the
                                    // complete flag.
                                    RedirectPage.LOYALTY_REGISTER_DENIED -> {
                                        view!!.loyalty_register.visibility = View.GONE
                                    }
                                    RedirectPage.LOYALTY_REGISTER -> {
                                        appAnalyticsLogger.logLoyaltyEvent("Order_checkout_loyalty_registration")
                                        findNavController().navigate(
                                            OrderConfirmationFragmentDirections
                                                .actionOrderConfirmationToLoyaltyRegistration()
                                        )
                                    }
                                    else -> {}
                                }
                            }
                        }else if (!profile.isLoyaltyLinked && loyalty?.cardNumber.safeGet().length>0){
                            view!!.loyalty_complete_register.visibility = View.VISIBLE
                            view!!.loyalty_complete_register.bindData { asset ->
                                when (asset.redirectLink?.type) {
                                    // This is the same registration destination, but with
                                    // completeLoyaltyRegistration = true, so it starts the
                                    // completion flow.
                                    RedirectPage.LOYALTY_COMPLETE_REGISTRATION -> {
                                         appAnalyticsLogger.logLoyaltyEvent("order_checkout_loyalty_complete_registration")
                                        findNavController().navigate(
                                            OrderConfirmationFragmentDirections
                                                .actionOrderConfirmationToLoyaltyRegistration(completeLoyaltyRegistration = true)
                                        )
                                    }
                                    else -> {}
                                }
                            }
                            // The cast needs configuration to hold a non-null value. The order
                            // path reaches this point only from inside the configuration observer.
                            view!!.loyalty_complete_register.bindLoyaltyData(
                                loyalty,
                                profile,
                                configViewModel.configuration.value as Configuration,
                                order
                            )
                        } else if (profile.isLoyaltyLinked && loyalty?.cardNumber.safeGet().length>0){
                            view!!.loyalty_cashback_earned.visibility = View.VISIBLE
                            view!!.loyalty_cashback_earned.bindLoyaltyData(
                                loyalty,
                                profile,configViewModel.configuration.value as Configuration,order
                            )
                        }
                    }
                })

            // The fetch starts after the observer is attached, so its result drives the banner
            // choice above.
            loyaltyViewModel.getLoyalty()
        }
    }

    /**
     * This is the callback for the fulfillment view's store tap. It opens the store locator
     * through this fragment's nav controller.
     */
    internal fun openStoreInMap(rtStore: Store) {
        findNavController().openStoreLocator(
            rtStore
        )
    }

    override val willHandleError: Boolean = true

    /**
     * Only the two OTP codes produce UI, each as a dialog with a title, -1, a dismiss label and
     * the server message. LOYALTY_CUSTOMER_NOT_FOUND, UNKNOWN_ERROR, any other code and a null
     * error do nothing. Without a parent fragment, no dialog opens.
     */
    override fun showError(error: UiError?) {
        when (error?.errorCode) {
            "LOYALTY_CUSTOMER_NOT_FOUND" -> {
            }
            "FAILED_TO_GENERATE_OTP" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        resources.getString(R.string.invalid_mob_num),
                        -1,
                        resources.getString(R.string.dismiss),
                        error?.errorMessage
                    )
                )
            }
            "OTP_VALIDATION_FAILED" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        resources.getString(R.string.invalid_otp),
                        -1,
                        resources.getString(R.string.dismiss),
                        error?.errorMessage
                    )
                )
            }
            "UNKNOWN_ERROR" -> {
            }
        }
    }

    /**
     * Closing does not pop the back stack. It ends the whole host activity and reports RESULT_OK
     * to its caller.
     */
    override fun onNavClicked() {
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
