/*
 * Shows the wishlist as a two-column grid, with its state held in a wishlist view model owned by
 * an ancestor SearchBarFragment found by walking up the fragment tree. When the view is created,
 * the fragment wires the adapter, asks the view model to load the wishlist and observes two
 * streams. The wishlist stream switches between the grid and an empty-state view and can open a
 * removed-items dialog. The basket-move message stream shows a snackbar, then resets. Grid clicks
 * and adapter actions go to that view model or to SearchBarFragment navigation, while the parent
 * ShoppingFragment can push the current order in through onOrderUpdated.
 */
package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.common.components.CustomSnackbar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.wishlist.WishlistActions
import com.ralvilix.core.presentation.wishlist.WishlistItemAdapter
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment
import com.ralvilix.mns.utilities.openConfirmationDialog
import kotlinx.android.synthetic.main.fragment_wishlist.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WishlistFragment : BaseFragment(R.layout.fragment_wishlist), ItemClickListener<Product>,
    WishlistActions {

    // ShoppingFragment -> NavHostFragment -> SearchBarFragment
    private val searchBarFragment by lazy {
         (((parentFragment as ShoppingFragment).parentFragment as NavHostFragment).requireParentFragment() as SearchBarFragment)
    }
    /**
     * The fragment itself is passed as the Koin injection parameter when the adapter is created.
     */
    private val wishlistItemAdapter by inject<WishlistItemAdapter> { parametersOf(this) }
    /**
     * Lives on the fragment, not the view, so it survives view recreation; it is compared by
     * identity to spot a wishlist delivered again.
     */
    private var shownWishlist: Wishlist? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        // The load runs in a coroutine, and its result is not read here; it reaches the UI only
        // through the wishlist stream observed in subscribeData.
        lifecycleScope.launch {
            searchBarFragment.wishlistViewModel.getWishlist()
        }

        // Both observers use viewLifecycleOwner, so they are dropped when the view is destroyed.
        subscribeData()
    }

    private fun initViews() {
        rvWishlistItems.layoutManager = GridLayoutManager(requireContext(), 2)
        rvWishlistItems.setHasFixedSize(true)
        // Both casts throw ClassCastException if this fragment is hosted by anything other than
        // ShoppingFragment.
        wishlistItemAdapter.actionBagListener = parentFragment as ShoppingFragment
        wishlistItemAdapter.actionListener = parentFragment as ShoppingFragment
        rvWishlistItems.adapter = wishlistItemAdapter
        errorView.bindData { goToShopping() }
    }

    private fun subscribeData() {
        searchBarFragment.wishlistViewModel.wishlist.observe(viewLifecycleOwner) {
            // A new view is handed the last wishlist again; its removed items were already named.
            val repeated = it === shownWishlist
            shownWishlist = it
            // An empty product list hides the grid and title and shows errorView as the empty
            // state, whose action leads to the shop.
            if (it.products.isEmpty()) {
                errorView.show()
                favouritesTitle.gone()
                rvWishlistItems.gone()
                val list = it.wishListRemovedItemList
                // The dialog opens only for a non-null, non-empty removed list on a newly
                // delivered wishlist; items with a null name are skipped, so three removed items
                // with one unnamed yield two listed names.
                if (list != null && list.isNotEmpty() && !repeated) {
                    val removed = arrayListOf<RemovedItems>()
                    val names = arrayListOf<String>()
                    removed.addAll(list)
                    for (item in removed){
                        item.name?.let {
                            names.add(it)
                        }
                    }
                    openRemovedItemsWarning(names)
                }
            } else {
                favouritesTitle.show()
                rvWishlistItems.show()
                // The grid is shown before submitList, so a non-empty wishlist always replaces the
                // empty state.
                wishlistItemAdapter.submitList(it.products)
                errorView.gone()
                val list = it.wishListRemovedItemList
                if (list != null && list.isNotEmpty() && !repeated) {
                    val removed = arrayListOf<RemovedItems>()
                    val names = arrayListOf<String>()
                    removed.addAll(list)
                    for (item in removed){
                        item.name?.let {
                            names.add(it)
                        }
                    }
                    openRemovedItemsWarning(names)
                }
            }
        }
        searchBarFragment.wishlistViewModel.productMovedToBasket.observe(viewLifecycleOwner) { message ->
            if (message.isNotEmpty()) {
                // The message is passed to CustomSnackbar.make along with the wishlist-to-basket
                // layout and its bag icon id.
                CustomSnackbar.make(wishlistParent,
                    message,
                    0,
                    actionDrawableRes = R.layout.layout_wishlist_to_basket_success,
                    actionDrawableId = R.id.ivBag)?.show()
                searchBarFragment.wishlistViewModel.resetAddedItem()
            }
        }
    }
    private fun openRemovedItemsWarning(namesList: List<String>) {
        // The subtitle is the warning string followed directly by the names joined with newlines,
        // with no separator added between them.
        findNavController().openConfirmationDialog(
            Error(String.getEmpty(), subTitle = "${resources.getString(R.string.wishlist_offline_item_warning)}${namesList.joinToString("\n")}", actionTitle = resources.getString(R.string.ok))
        )
        setFragmentResultListener("confirmation-request") { _, _ ->

        }
    }

    private fun goToShopping() {
        searchBarFragment.openShop()
    }

    override fun onItemSelected(item: Product) {
        searchBarFragment.openPDP(item)
    }

    override fun moveToBasket(product: Product) {
        searchBarFragment.wishlistViewModel.moveToBasket(product)
    }

    override fun remove(product: Product) {
        searchBarFragment.wishlistViewModel.removeFromWishlist(product)
    }

    /**
     * notifyDataSetChanged rebinds every cell, since currentOrder is one value shared by the whole
     * adapter rather than tied to a single item.
     */
    fun onOrderUpdated(order: Order) {
        wishlistItemAdapter.currentOrder = order
        wishlistItemAdapter.notifyDataSetChanged()
    }
}
