/*
 * Extension functions on NavController that choose a generated navigation action from the id of
 * the current destination and then navigate with it. Each public function maps a few screen ids to
 * the matching action from that screen's Directions class. When the screen is not listed, or there
 * is no current destination, no action is chosen and nothing happens. The functions keep no state
 * of their own; they read only the controller's currentDestination and graph.
 * openLoyaltyRegistration routes through navigateSafe, which also checks that the action exists
 * and that its target is not already showing.
 */
package com.ralvilix.mns.utilities

import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.LoginTabViewFragmentDirections
import com.ralvilix.digital.mns.NavShoppingListDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.fragment.loyalty.LoyaltyRegistrationStep2FragmentDirections
import com.ralvilix.mns.fragment.account.MyAccountFragmentDirections
import com.ralvilix.mns.fragment.account.address.AddressBookFragmentDirections
import com.ralvilix.mns.fragment.account.address.AddressFormDialogDirections
import com.ralvilix.mns.fragment.account.card.CardFormFragmentDirections
import com.ralvilix.mns.fragment.account.login.RegisterLoyaltyDialogDirections
import com.ralvilix.mns.fragment.account.order.OrderDetailFragmentDirections
import com.ralvilix.mns.fragment.account.profile.ProfileDetailsFragmentDirections
import com.ralvilix.mns.fragment.bag.BagFragmentDirections
import com.ralvilix.mns.fragment.bag.BasketFragmentDirections
import com.ralvilix.mns.fragment.checkout.CheckoutFragmentDirections
import com.ralvilix.mns.fragment.checkout.GuestSignInFragmentDirections
import com.ralvilix.mns.fragment.checkout.GuestSignUpFragmentDirections
import com.ralvilix.mns.fragment.checkout.confirmation.OrderConfirmationFragmentDirections
import com.ralvilix.mns.fragment.checkout.fulfillment.FulfillmentFragmentDirections
import com.ralvilix.mns.fragment.checkout.payment.PayCardFormFragmentDirections
import com.ralvilix.mns.fragment.checkout.payment.SecureCardFragmentDirections
import com.ralvilix.mns.fragment.common.AreaSelectionDialogDirections
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.fragment.common.NonDeliverableAreasDialogDirections
import com.ralvilix.mns.fragment.home.FeedFragmentDirections
import com.ralvilix.mns.fragment.home.HomeFragmentDirections
import com.ralvilix.mns.fragment.home.PDPFragmentDirections
import com.ralvilix.mns.fragment.home.PLPFragmentDirections
import com.ralvilix.mns.fragment.loyalty.HKLoyaltyTransactionFragmentDirections
import com.ralvilix.mns.fragment.shop.ShopFragmentDirections
import com.ralvilix.mns.fragment.shop.category.CategoryFragmentDirections
import com.ralvilix.mns.fragment.shop.product.ProductDetailFragmentDirections
import com.ralvilix.mns.fragment.shop.product.ProductListingFragmentDirections
import com.ralvilix.mns.fragment.wishlist.MyListsFragmentDirections
import com.ralvilix.mns.fragment.wishlist.ShoppingFragmentDirections

/**
 * Only the exact link value "/store-locator" opens the store locator. Every other value, including
 * an empty one, goes to the browser route with the whole StaticLink as its argument.
 */
fun NavController.onStaticLinkSelected(staticLink: StaticLink) {
    when (staticLink.link) {
        "/store-locator" -> openStoreLocator()
        else -> openBrowser(staticLink)
    }
}

private fun NavController.openBrowser(staticLink: StaticLink) {
    // With no current destination, `?.id` yields null and the else branch applies, so the call
    // does nothing.
    val direction = when (currentDestination?.id) {
        R.id.myAccountFragment -> MyAccountFragmentDirections.actionOpenBrowser(staticLink)
        R.id.orderDetailFragment -> OrderDetailFragmentDirections.actionOpenBrowser(staticLink)
        R.id.guestSignUpFragment -> GuestSignUpFragmentDirections.actionOpenBrowser(staticLink)
        R.id.homeFragment -> HomeFragmentDirections.actionOpenBrowser(staticLink)
        R.id.loginTabViewFragment -> LoginTabViewFragmentDirections.actionOpenBrowser(staticLink)
        else -> null
    }
    // also runs navigate only when a direction was chosen, so an unlisted screen ends the call
    // silently.
    direction?.also { navigate(it) }
}

/**
 * This private overload takes no arguments and serves only static links. The public overload
 * further down takes a Store and uses different routes.
 */
private fun NavController.openStoreLocator() {
    val direction = when (currentDestination?.id) {
        R.id.myAccountFragment -> MyAccountFragmentDirections.actionMyAccountFragmentToStoreLocatorFragment()
        R.id.loginTabViewFragment -> LoginTabViewFragmentDirections.actionSignInFragmentToStoreLocatorFragment()
        else -> null
    }
    direction?.also { navigate(it) }
}

fun NavController.onForgotPassword(email: String?) {
    val direction = when (currentDestination?.id) {
        // email may be null and is forwarded unchanged to the forgot-password dialog.
        R.id.loginTabViewFragment -> LoginTabViewFragmentDirections.actionSignInFragmentToForgotPasswordDialog(email)
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * listSize is forwarded only from the address book and fulfillment screens. Both card form screens
 * always send 0, so openAddressForm(null, 3) from cardFormFragment passes 0.
 */
fun NavController.openAddressForm(address: Address?, listSize: Int) {
    val direction = when (currentDestination?.id) {
        R.id.addressBookFragment -> AddressBookFragmentDirections.actionAddressBookFragmentToAddressFormFragment(address, listSize)
        R.id.cardFormFragment -> CardFormFragmentDirections.actionCardFormFragmentToAddressFormFragment(address, 0)
        R.id.payCardFormFragment -> PayCardFormFragmentDirections.actionPayCardFormFragmentToAddressFormFragment(address, 0)
        R.id.fulfillmentFragment -> FulfillmentFragmentDirections.actionFulfillmentFragmentToAddressFormFragment(address, listSize)
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * From the account screen this uses the sign-out action. From checkout it moves to the guest
 * checkout screen instead.
 */
fun NavController.goToSignIn() {
    val direction = when (currentDestination?.id) {
        R.id.myAccountFragment -> MyAccountFragmentDirections.actionSignOut()
        R.id.checkout -> CheckoutFragmentDirections.actionCheckoutToCheckoutGuestFragment()
        else -> null
    }
    direction?.also { navigate(it) }
}

fun NavController.openSignUp() {
    val direction = when (currentDestination?.id) {
        R.id.guestSignInFragment -> GuestSignInFragmentDirections.actionSignInFragmentToSignUpFragment()
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * isCompleteRegistration reaches only the loyalty registration dialog's route; the other three
 * routes ignore it.
 */
fun NavController.onSignInSuccess(isCompleteRegistration: Boolean = false) {
    val direction = when (currentDestination?.id) {
        R.id.loginTabViewFragment -> LoginTabViewFragmentDirections.actionSignInFragmentToMyAccountFragment()
        R.id.guestSignInFragment -> GuestSignInFragmentDirections.actionGuestFragmentToCheckout()
        R.id.guestSignUpFragment -> GuestSignUpFragmentDirections.actionSignUpToCheckout()
        R.id.loyaltyRegistrationDialog -> RegisterLoyaltyDialogDirections.actionLoyaltyRegistrationDialogToMyAccountFragment(
            isCompleteRegistration
        )
        else -> null
    }
    direction?.also { navigate(it) }
}

fun NavController.showLoyaltyRegistrationDialog() {
    val direction = when (currentDestination?.id) {
        R.id.loginTabViewFragment -> LoginTabViewFragmentDirections.actionLoginTabViewFragmentToLoyaltyRegistrationDialog()
        else -> null
    }
    direction?.also { navigate(it) }
}

fun NavController.showLoyaltyRewardsBalanceDialog(loyalty: Loyalty) {
    val direction = when (currentDestination?.id) {
        // Both routes pass the same Loyalty object to the same dialog argument.
        R.id.checkout -> CheckoutFragmentDirections.openLoyaltyRewardsBalanceDialog(loyalty)
        R.id.hkLoyaltyTransactions -> HKLoyaltyTransactionFragmentDirections.openLoyaltyRewardsBalanceDialog(loyalty)
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * The same Order is forwarded from either the checkout screen or the secure card screen.
 */
fun NavController.openOrderConfirmation(order: Order) {
    val direction = when (currentDestination?.id) {
        R.id.checkout -> CheckoutFragmentDirections.actionOrderConfirmationFragment(order)
        R.id.secureCardFragment -> SecureCardFragmentDirections.actionSecureCardFragmentToOrderConfirmation(order)
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * Each listed screen opens the same kind of list dialog with the given model. Screens not listed,
 * including the dialog itself when it is current, do nothing.
 */
fun NavController.openListDialog(listDialogModel: ListDialogModel) {
    val direction = when (currentDestination?.id) {
        R.id.cardFormFragment -> CardFormFragmentDirections.actionListDialog(listDialogModel)
        R.id.payCardFormFragment -> PayCardFormFragmentDirections.actionListDialog(listDialogModel)
        R.id.addressFormFragment -> AddressFormDialogDirections.actionListDialog(listDialogModel)
        R.id.fulfillmentFragment -> FulfillmentFragmentDirections.actionListDialog(listDialogModel)
        R.id.productDetailFragment -> ProductDetailFragmentDirections.actionListDialog(listDialogModel)
        R.id.profileDetailsFragment -> ProfileDetailsFragmentDirections.actionListDialog(listDialogModel)
        R.id.loyalty_step1_fragment -> ProfileDetailsFragmentDirections.actionListDialog(listDialogModel)
        R.id.areaSelectDialog -> AreaSelectionDialogDirections.actionListDialog(listDialogModel)
        R.id.noAreaSelectDialog -> NonDeliverableAreasDialogDirections.actionListDialog(
            listDialogModel
        )
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * shoppingFragment takes its action from NavShoppingListDirections instead of a fragment's
 * Directions class. The same pattern appears in showSuggestions and openProductQuantity.
 */
fun NavController.openAreaSelector() {
    val direction = when (currentDestination?.id) {
        R.id.feedFragment -> FeedFragmentDirections.actionAreaSelection()
        R.id.productListingFragment -> ProductListingFragmentDirections.actionAreaSelection()
        R.id.productDetailFragment -> ProductDetailFragmentDirections.actionAreaSelection()
        R.id.shoppingFragment -> NavShoppingListDirections.actionAreaSelection()
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * selectionEnabled and title are forwarded only from the feed screen.
 */
fun NavController.openAddressSelector(selectionEnabled: Boolean, title: String) {
    val direction = when (currentDestination?.id) {
        R.id.feedFragment -> FeedFragmentDirections.actionAddressSelection(selectionEnabled, title)
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * Reachable only while the area selection dialog is current.
 */
fun NavController.openAreaNonDelivery() {
    val direction = when (currentDestination?.id) {
        R.id.areaSelectDialog -> AreaSelectionDialogDirections.actionAreaNotDelivered()
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * disableCancel is forwarded only on the checkout, secure card, payment method and fulfillment
 * routes. Every other route shows the error without it, so the flag has no effect there.
 */
fun NavController.openConfirmationDialog(
    error: Error,
    disableCancel: Boolean = false
) {
    val direction = when (currentDestination?.id) {
        R.id.loginTabViewFragment -> LoginTabViewFragmentDirections.actionShowError(error)
        R.id.guestSignInFragment -> GuestSignInFragmentDirections.actionShowError(error = error)
        R.id.guestSignUpFragment -> GuestSignUpFragmentDirections.actionShowError(error = error)
        R.id.loyalty_step2_fragment -> LoyaltyRegistrationStep2FragmentDirections.actionShowError(error)
        R.id.myAccountFragment -> MyAccountFragmentDirections.actionShowError(error)
        R.id.productDetailFragment -> ProductDetailFragmentDirections.actionShowError(error)
        R.id.basketFragment -> BasketFragmentDirections.actionShowError(error)
        R.id.shoppingFragment -> ShoppingFragmentDirections.actionShowError(error)
        R.id.addressFormFragment -> AddressFormDialogDirections.actionShowError(error)
        R.id.payCardFormFragment -> PayCardFormFragmentDirections.actionShowError(error = error)
        R.id.cardFormFragment -> CardFormFragmentDirections.actionShowError(error)
        R.id.checkout -> CheckoutFragmentDirections.actionShowError(disableCancel, error)
        R.id.secureCardFragment -> SecureCardFragmentDirections.actionShowError(disableCancel, error)
        R.id.paymentMethodFragment -> FulfillmentFragmentDirections.actionShowError(disableCancel, error)
        R.id.fulfillmentFragment -> FulfillmentFragmentDirections.actionShowError(disableCancel, error)
        else -> {
            // This is the fallback for screens not listed above. If the controller's root graph is
            // nav_account, the account screen's error action is used, so the error still appears
            // for any current destination in that graph.
            if (graph.id == R.id.nav_account) {
                MyAccountFragmentDirections.actionShowError(error)
            } else null
        }
    }
    // The chosen action id is resolved by navigate against the current destination, not against
    // the screen the when matched.
    direction?.also {
        navigate(it)
    }
}

/**
 * Only the checkout screen can open the two-button dialog; every other screen ignores the call.
 */
fun NavController.openTwoButtonDialog(twoButtonModel: TwoButtonModel) {
    val direction = when (currentDestination?.id) {
        R.id.checkout -> CheckoutFragmentDirections.actionShowTwoButtonDialog(twoButtonModel)
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * The SocialLogin is forwarded to the social form dialog from either the login tab or the guest
 * sign-in screen.
 */
fun NavController.openSocialLoginForm(socialLogin: SocialLogin) {
    val direction = when (currentDestination?.id) {
        R.id.loginTabViewFragment -> LoginTabViewFragmentDirections.actionSignInFragmentToSocialFormDialog(socialLogin)
        R.id.guestSignInFragment -> GuestSignInFragmentDirections.actionGuestCheckoutFragmentToSocialFormDialog(socialLogin)
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * This overload takes a Store and opens the map with it, from order confirmation or order detail
 * only.
 */
fun NavController.openStoreLocator(store: Store) {
    val direction = when (currentDestination?.id) {
        R.id.orderConfirmation -> OrderConfirmationFragmentDirections.actionOrderConfirmToMap(store)
        R.id.orderDetailFragment -> OrderDetailFragmentDirections.actionOrderDetailToMap(store)
        else -> null
    }
    direction?.also { navigate(it) }
}

fun NavController.showSuggestions() {
    val direction = when (currentDestination?.id) {
        R.id.feedFragment -> FeedFragmentDirections.actionSearchSuggestions()
        R.id.productListingFragment -> ProductListingFragmentDirections.actionSearchSuggestions()
        R.id.productDetailFragment -> ProductDetailFragmentDirections.actionSearchSuggestions()
        R.id.basketFragment -> BasketFragmentDirections.actionSearchSuggestions()
        R.id.shoppingFragment -> NavShoppingListDirections.actionSearchSuggestions()
        // categoryFragment and shopTabsContainerFragment share the category screen's action, so
        // both ids lead to the same suggestions route.
        R.id.categoryFragment, R.id.shopTabsContainerFragment -> CategoryFragmentDirections.actionSearchSuggestions()
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * Unlike openPLP, subCategories is required and non-null here. The action's arguments are ordered
 * with subCategories before categoryImage, which differs from this function's parameter order.
 */
fun NavController.openCategory(
    title: String?,
    categoryId: String? = null,
    brandId: String? = null,
    searchTerm: String? = null,
    categoryImage: String? = null,
    subCategories: Array<Category>
) {
    val direction = when (currentDestination?.id) {
        R.id.categoryFragment, R.id.shopTabsContainerFragment -> CategoryFragmentDirections.actionOpenSubCategory(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage
        )
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * The same six arguments go to whichever of the six listed screens is current; subCategories
 * defaults to null here.
 */
fun NavController.openPLP(
    title: String?,
    categoryId: String? = null,
    brandId: String? = null,
    searchTerm: String? = null,
    categoryImage: String? = null,
    subCategories: Array<Category>? = null
) {
    val direction = when (currentDestination?.id) {
        // Arguments are passed by position in the action's order, so subCategories comes before
        // categoryImage.
        R.id.homeFragment -> HomeFragmentDirections.actionProductListingFragment(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage,
        )

        R.id.shopFragment -> ShopFragmentDirections.actionProductListingFragment(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage,
        )

        R.id.bagFragment -> BagFragmentDirections.actionProductListingFragment(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage,
        )

        R.id.myListsFragment -> MyListsFragmentDirections.actionProductListingFragment(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage,
        )

        R.id.plpFragment -> PLPFragmentDirections.actionProductListingFragment(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage,
        )

        R.id.pdpFragment -> PDPFragmentDirections.actionProductListingFragment(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage
        )

        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * The same six screens as openPLP are mapped. pdpFragment can open another product detail on top
 * of itself.
 */
fun NavController.openPDP(product: Product) {
    val direction = when (currentDestination?.id) {
        R.id.homeFragment -> HomeFragmentDirections.actionPDP(product)
        R.id.shopFragment -> ShopFragmentDirections.actionPDP(product)
        R.id.bagFragment -> BagFragmentDirections.actionPDP(product)
        R.id.plpFragment -> PLPFragmentDirections.actionPDP(product)
        R.id.pdpFragment -> PDPFragmentDirections.actionPDP(product)
        R.id.myListsFragment -> MyListsFragmentDirections.actionPDP(product)
        else -> null
    }
    direction?.also { navigate(it) }
}

/**
 * stock is forwarded as-is to the quantity selector; no range check happens here, so zero or
 * negative values pass through.
 */
fun NavController.openProductQuantity(stock: Int) {
    val direction = when (currentDestination?.id) {
        R.id.feedFragment -> FeedFragmentDirections.actionPdpToQuantitySelector(stock)
        R.id.productDetailFragment -> ProductDetailFragmentDirections.actionPdpToQuantitySelector(
            stock
        )
        R.id.productListingFragment -> ProductListingFragmentDirections.actionPdpToQuantitySelector(
            stock
        )
        R.id.shoppingFragment -> NavShoppingListDirections.actionPdpToQuantitySelector(stock)
        else -> null
    }
    direction?.also { navigate(it) }
}

fun NavController.resetPassword(token: String) {
    val direction = when (currentDestination?.id) {
        // The token is passed to the reset password dialog only when the home screen is current.
        R.id.homeFragment -> HomeFragmentDirections.actionToResetPasswordDialog(token)
        else -> null
    }
    direction?.also { navigate(it) }
}

// Navigates only if the action exists here and its target is not already the current destination.
fun NavController.navigateSafe(
    directions: NavDirections
) {
    // When no destination is current yet, the action is looked up on the root graph instead. A
    // null result means the action is unknown from here.
    val action: NavAction? =
        (currentDestination ?: graph).getAction(directions.actionId)
    // An unknown action is skipped rather than handed to navigate.
    if (action != null) {
        val destinationId = action.destinationId
        // findNode searches the root graph. If the target id is not found there, destination is
        // null and the raw destinationId is compared below.
        val destination = graph.findNode(destinationId)
        // An action that targets a nested graph lands on that graph's start destination, so that
        // id is compared. For example, an action to a graph whose start is X is skipped while X is
        // current.
        val finalDestinationId = if (destination is NavGraph) destination.startDestinationId else destinationId
        // Navigation is skipped when the target is already current, such as on a repeated tap.
        // With no current destination it always proceeds.
        if (currentDestination == null ||
            currentDestination?.id != finalDestinationId
        ) {
            navigate(directions)
        }
    }
}

/**
 * Both routes go through navigateSafe, so calling this while the loyalty target is already showing
 * does not stack another copy.
 */
fun NavController.openLoyaltyRegistration() {
    val direction = when (currentDestination?.id) {
        R.id.feedFragment -> FeedFragmentDirections.actionFeedFragmentToLoyaltyRegistration()
        R.id.myAccountFragment -> MyAccountFragmentDirections.actionGlobalToLoyalty()
        else -> null
    }
    direction?.also {
        navigateSafe(it)
    }
}
