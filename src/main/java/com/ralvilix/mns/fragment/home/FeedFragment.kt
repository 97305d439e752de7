/*
 * Drives the home feed screen: it observes the shared home slots, lets an observer build them into
 * the slot views, and turns taps on assets into analytics events plus in-place product searches or
 * navigation. Slot, item and product-list visibility work runs in collector objects launched on
 * the view lifecycle scope, so it stops when the view is destroyed. A delivery-area header is
 * redrawn on creation and whenever the base class reports a new area. Progress display depends on
 * the mutable progressType: the first load shows a shimmer, later loads the activity spinner, and
 * slot searches show neither.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.presentation.shop.viewmodel.ContentViewModel
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.show
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.component.home.ProductTabbedView
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView
import com.ralvilix.mns.component.home.SlotsGenerator
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.fragment.shop.product.ProductActionFragment
import com.ralvilix.mns.utilities.openAddressSelector
import com.ralvilix.mns.utilities.openAreaSelector
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openLoyaltyRegistration
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class FeedFragment : ProductActionFragment(R.layout.fragment_feed) {

    internal val homeViewModel: HomeViewModel by sharedViewModel()
    internal val contentViewModel: ContentViewModel by viewModel()
    internal val productsViewModel: ProductsViewModel by viewModel()
    internal val configViewModel: ConfigViewModel by viewModel()
    internal val authViewModel: AuthViewModel by sharedViewModel()
    internal val accountViewModel: AccountViewModel by sharedViewModel()
    internal val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    private val categoryViewModel: CategoryViewModel by sharedViewModel()
    private val environment: Environment by inject()
    internal val dataCaching: DataCaching by inject()

    /**
     * Both flags are overridden to true alongside the showProgress, hideProgress and showError
     * overrides at the end of this class.
     */
    override val willHandleError = true
    override val willHandleProgress = true
    /**
     * Starts as FEED so the first showProgress shows the shimmer. hideProgress switches it to
     * OTHER, and searchProducts sets PLP, which matches no visible branch in showProgress.
     */
    private var progressType = PROGRESS.FEED

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the delivery-area header always opens the area selector, whatever the login
        // state.
        requireView().findViewById<InfoView>(R.id.ivDeliveryAreas).setOnClickListener {
            findNavController().openAreaSelector()
        }

        // Must run after the base onViewCreated, because it reads preferredArea and may navigate.
        setSelectedAreaView()
        searchBarFragment.enableBackButton(true, R.drawable.ic_search_24)
        searchBarFragment.onNavigationClick(true)
        subscribeData()

    }

    /**
     * Launches off the main thread; the lifecycle scope cancels the collector when the view is
     * destroyed.
     */
    internal fun handleVisibleSlot(slotsGenerator: SlotsGenerator) {
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            handleVisibleSlotAsync(slotsGenerator)
        }
    }

    internal fun handleVisibleItem(slotView: SlotView) {
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            handleVisibleItemAsync(slotView)
        }
    }

    internal fun onProductTabSelectedCallback(asset: Asset, slotType: SlotType) {
        onAssetClicked(asset, slotType, true)
        appAnalyticsLogger.logPromoNav(asset.title.toString())
    }

    private fun setSelectedAreaView() {

        // A blank or whitespace-only area counts as not selected and shows the prompt title
        // instead.
        val selectedArea = preferredArea
        if (selectedArea.trim().isBlank()) {
            //Not selected
            requireView().findViewById<InfoView>(R.id.ivDeliveryAreas)
                .setTitle(resources.getString(R.string.delivery_selection_title))
            // Only the "ae" flavor opens a selector automatically when no area is set; other
            // flavors just show the prompt.
            if (environment.flavorName == "ae") {
                openAreaORAddressSelector()
            }
        } else {
            //Selected
            val dynSpannedText = Formatter.buildMultipleSpannedString(
                requireContext(),
                resources.getString(R.string.delivery_selected_title), SpanWord(
                    preferredArea, false, false,
                    R.color.dark_grey,
                    font = R.font.primary_bold
                )
            )
            requireView().findViewById<InfoView>(R.id.ivDeliveryAreas)
                .setTitle(dynSpannedText)
        }
    }

    private fun openAreaORAddressSelector() {
        // Logged-in users with at least one saved address get the address selector; an empty or
        // null list, or a guest, falls back to the area selector.
        if (authViewModel.isLoggedIn) {
            accountViewModel.getAddressList()
            // The choice is made only once the address list arrives through this observer, after
            // getAddressList starts the load.
            accountViewModel.addressList.observe(viewLifecycleOwner, { list ->
                if (!list.isNullOrEmpty()) {
                    findNavController().openAddressSelector(
                        true, getString(R.string.select_deliveryAddress)
                    )
                } else {
                    findNavController().openAreaSelector()
                }
            })
        } else {
            findNavController().openAreaSelector()
        }
    }

    override fun setSelectedAreaName(areaName: String, storeId: String?) {
        // The base call runs first so the header below redraws from the newly stored area.
        super.setSelectedAreaName(areaName, storeId)
        setSelectedAreaView()
    }

    private fun subscribeData() {
        // FeedDataObserver gets the fragment itself so it can call back into the internal members
        // here.
        homeViewModel.homeSlots
            .observe(viewLifecycleOwner, FeedDataObserver(this@FeedFragment))

    }

    internal fun refreshProductList(productTabbedView: ProductTabbedView) {
        // Product list refresh runs only for the "ae" flavor; for others the call does nothing.
        if (environment.flavorName == "ae") {
            viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
                refreshProductListAsync(productTabbedView)
            }
        }
    }

    internal fun loadCategories() {
        categoryViewModel.categories.observe(viewLifecycleOwner,
            CategoriesObserver()
        )

    }

    override fun onOrderUpdated(order: Order) {
        // Order changes go straight to the slot generator so it can update the slots it has
        // already built.
        val slotGenerator = requireView().findViewById<SlotsGenerator>(R.id.slotGenerator)
        slotGenerator.submitOrder(order)
    }

    internal fun onAssetClicked(asset: Asset, slotType: SlotType, isProductTabSelected: Boolean = false) {
        Log.d("FeedFragment", "onAssetClicked: $asset")
        val imageUrl = asset.imageUrl
        (asset.redirectLink?.internalExternalType.safeGet().lowercase(Locale.ROOT) +
                ":${asset.redirectLink?.link}").also {

                    // No promo event for product-tab selections (onProductTabSelectedCallback logs
                    // its own) or for the two static slot types.
                    if (!isProductTabSelected && slotType.slotType != SlotType.STATIC_1 && slotType.slotType != SlotType.STATIC_2) {
                        var slotName = slotType.slotName

                        val assets = homeViewModel.homeSlots.value
                        // Prefers the title of the first home slot with the same slot type; an
                        // empty title or no match keeps the slot type's own name.
                        assets?.firstOrNull { slot -> slotType == slot.slotType }?.let { slot ->
                            slotName = slot.title.ifEmpty { null } ?: slotType.slotName
                        }
                        appAnalyticsLogger.selectPromo(
                            it,
                            "Home_slot${asset.slotPosition}_${slotName}_${asset.title}",
                            if (imageUrl.isNullOrEmpty()) String.empty
                            else imageUrl.substring(imageUrl.lastIndexOf("/")).safeGet(),
                            asset.title.safeGet()
                        )
                    }
                }

        // loadWithin assets load products in place through the products view model; all others
        // navigate away.
        if (asset.loadWithin) {
            asset.redirectLink?.let { searchProducts(it) }
        } else {
            asset.redirectLink?.let { onRedirectPage(it, asset.item) }
        }
    }

    internal fun seAllCategories() {
        mainFragment()?.navigateTo(R.id.nav_shop)
    }

    private fun searchProducts(redirectLink: RedirectLink) {
        Log.d("FeedFragment", "searchProducts: $redirectLink")
        // Only PLP links are handled here; any other type on a loadWithin asset does nothing.
        if (redirectLink.type == RedirectPage.PLP) {
            val params = SearchParams().apply {
                // Missing params map to null, so the search is narrowed only by the keys the link
                // supplies.
                brandId = redirectLink.params["brandId"] as String?
                searchTerm = redirectLink.params["searchTerm"] as String?
                categoryId = redirectLink.params["categoryId"] as String?
            }.also {
                it.storeId = dataCaching.storeId
            }
            // Set before the request so the progress this load triggers shows no shimmer.
            progressType = PROGRESS.PLP
            productsViewModel.getProductInSlot(params)
        }
    }

    fun onRedirectPage(redirectLink: RedirectLink, item: Any? = null) {
        when (redirectLink.type) {
            RedirectPage.PLP -> {
                searchBarFragment.openPLP(
                    redirectLink.title, redirectLink.params["categoryId"] as String?,
                    redirectLink.params["brandId"] as String?,
                    redirectLink.params["searchTerm"] as String?,
                    redirectLink.imageUrl
                )
            }
            RedirectPage.PDP -> {
                (redirectLink.params["productId"] as String?)?.let { productId ->
                    (item as? Product?)?.let {
                        searchBarFragment.openPDP(it)
                    } ?: searchBarFragment.openPDP(mapProduct(productId))
                }
            }
            RedirectPage.RESET_PASSWORD -> {
                (redirectLink.params["token"] as String?)?.let { token ->
                    searchBarFragment.openResetPassword(token)
                }
            }
            RedirectPage.EXTERNAL -> {
                // Links not starting with "http" get a fixed site origin prepended. This changes
                // the caller's RedirectLink before it goes to the content view model.
                redirectLink.link = if (!redirectLink.link.startsWith("http")) {
                    "https://www.shop.example${redirectLink.link}"
                } else {
                    redirectLink.link
                }
                contentViewModel.getContent(redirectLink)
            }
            RedirectPage.LOYALTY_REGISTER -> {
                appAnalyticsLogger.logLoyaltyEvent("home_loyalty_registration")
                findNavController().openLoyaltyRegistration()
            }
            RedirectPage.LOYALTY_COMPLETE_REGISTRATION -> {
                appAnalyticsLogger.logLoyaltyEvent("home_loyalty_complete_registration")
                findNavController().navigate(FeedFragmentDirections.actionFeedFragmentToLoyaltyRegistration(true))
            }
            // The loyalty balance, redemption and transactions live on the account tab.
            RedirectPage.LOYALTY, RedirectPage.LOYALTY_REDEEM, RedirectPage.LOYALTY_TRANSACTIONS -> {
                mainFragment()?.navigateTo(R.id.nav_account)
            }
            RedirectPage.LOYALTY_REGISTER_DENIED-> {

            }
            else -> {
                // Any page type not handled here is passed up to MainFragment.
                openFromMain(redirectLink)
            }
        }
    }

    /**
     * Walks exactly four parent levels; if any is missing or the last is not a MainFragment it
     * returns null, and the calls using it do nothing.
     */
    private fun mainFragment() = parentFragment?.parentFragment?.parentFragment?.parentFragment as? MainFragment

    private fun openFromMain(redirectLink: RedirectLink) {
        mainFragment()?.onRedirectPage(redirectLink)
    }

    /**
     * Each of these suspends until its collector's collect returns; the public wrappers above
     * launch them.
     */
    private suspend fun handleVisibleSlotAsync(slotsGenerator: SlotsGenerator) =
        VisibleSlotLifecycleCollector(this, slotsGenerator).collect()

    private suspend fun handleVisibleItemAsync(slotView: SlotView) =
        VisibleItemLifecycleCollector(this, slotView).collect()

    private suspend fun refreshProductListAsync(productTabbedView: ProductTabbedView) =
        ProductListLifecycleCollector(this, productTabbedView).collect()

    override fun showProgress() {
        // Returns early when the fragment is detached, so requireActivity and requireView are not
        // reached.
        if (activity == null) {
            return
        }
        when (progressType) {
            PROGRESS.FEED -> {
                requireView().findViewById<ShimmerFrameLayout>(R.id.feedShimmer)?.show()
                requireView().findViewById<ShimmerFrameLayout>(R.id.feedShimmer)?.startShimmer()
            }
            // Uses the host RootActivity's progress indicator, so the cast holds only while hosted
            // by that activity.
            PROGRESS.OTHER -> (requireActivity() as RootActivity).showProgress()
            else -> {
            }
        }
    }

    override fun hideProgress() {
        if (activity == null) {
            return
        }
        (requireActivity() as RootActivity).hideProgress()
        requireView().findViewById<ShimmerFrameLayout>(R.id.feedShimmer)?.stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.feedShimmer)?.gone()

        // After the first hide, later loads use the activity spinner unless searchProducts sets
        // PLP again.
        progressType = PROGRESS.OTHER
    }

    override fun showError(error: UiError?) {
        // Only the two OTP codes show a dialog; other codes, and a null error, show nothing here.
        when (error?.errorCode) {
            "FAILED_TO_GENERATE_OTP" -> {
                // The dialog opens through the parent fragment's nav controller; with no parent
                // nothing is shown.
                parentFragment?.findNavController()?.let {
                    it.openConfirmationDialog(
                        com.ralvilix.core.presentation.common.model.Error(
                            resources.getString(R.string.invalid_mob_num),
                            -1,
                            resources.getString(R.string.dismiss),
                            error?.errorMessage
                        )
                    )
                }
            }
            "OTP_VALIDATION_FAILED" -> {
                parentFragment?.findNavController()?.let {
                    it.openConfirmationDialog(
                        com.ralvilix.core.presentation.common.model.Error(
                            resources.getString(R.string.invalid_otp),
                            -1,
                            resources.getString(R.string.dismiss),
                            error?.errorMessage
                        )
                    )
                }
            }
            "UNKNOWN_ERROR" -> {
            }
            "LOYALTY_CUSTOMER_NOT_FOUND" -> {
            }
        }

    }

    /**
     * FEED selects the shimmer, OTHER the activity spinner, and PLP no indicator in showProgress.
     */
    enum class PROGRESS {
        FEED, PLP, OTHER
    }
}
