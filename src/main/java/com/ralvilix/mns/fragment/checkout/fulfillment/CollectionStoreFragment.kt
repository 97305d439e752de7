/*
 * Lets the user pick a collection store and enter contact details, then saves them into the
 * current order as the CNC fulfillment type. A store passed to the constructor, or picked through
 * the inherited store locator, is kept in the store field. That field decides which layout is
 * visible: the selected-store summary or the map. The shared order view model supplies the latest
 * order and the account view model prefills the contact form. A separate fragment-scoped order
 * view model sends the update, and its reply clears the shared pay type and closes the screen.
 */
package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.StoreLocatorFragment
import com.ralvilix.mns.view.ContactDetailsFormView
import com.google.android.material.button.MaterialButton
import kotlinx.android.synthetic.main.fragment_collection_store.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CollectionStoreFragment(private var store: Store? = null) : StoreLocatorFragment(R.layout.fragment_collection_store) {

    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val orderViewModel: OrderViewModel by sharedViewModel()
    /**
     * A second, fragment-scoped instance, so its order emissions come only from the shipment
     * update sent by this screen, not from the shared checkout order.
     */
    private val fragmentOrderViewModel: OrderViewModel by viewModel()


    /**
     * Set by the shared order observer in subscribeData; saving before that first emission would
     * read it uninitialised.
     */
    private lateinit var order: Order

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        subscribeData()
    }

    /**
     * Loads the CNC store list from storesViewModel instead of the inherited default.
     */
    override fun fetchStores() {
        storesViewModel.getCNCStores()
    }

    private fun initializeViews() {
        bindSelectedStoreDetails(store)
        requireView().bSaveStore.setOnClickListener { validateStoreCollectionDetails() }
    }

    /**
     * Proceeds only when validateFields returns non-null details and a store has been chosen;
     * otherwise nothing is sent.
     */
    private fun validateStoreCollectionDetails() {
        val contactDetails = requireView().contactDetailsFormView.validateFields()
        if (contactDetails != null) {
            val store = this.store
            if (store != null) {
                store.address.contactDetails = contactDetails
                // Inside apply, order.selectedFulfillmentType still refers to the previous type,
                // so its shipmentId and shippingMethod are copied onto CNC before the assignment
                // replaces it.
                order.selectedFulfillmentType = FulfillmentType.CNC.apply {
                    details = store
                    shipmentId = order.selectedFulfillmentType.shipmentId
                    shippingMethod = order.selectedFulfillmentType.shippingMethod
                }
                // The updated order comes back through the fragmentOrderViewModel observer, which
                // leaves the screen.
                fragmentOrderViewModel.updateOrderShipment(order)
                appAnalyticsLogger.setShippingMethod(order.selectedFulfillmentType)
            }
        }
    }

    /**
     * With a null store the map is shown for picking; otherwise the summary is filled and the map
     * hidden.
     */
    private fun bindSelectedStoreDetails(store: Store?) {
        if (store == null) {
            requireView().storeSelectedLayout.gone()
            requireView().mapLayout.show()
        } else {
            requireView().cityName.text = store.name
            requireView().tvStoreAddress.text = store.address.twoLiner
            // Switching back to the map does not clear store, so saving still uses the last pick
            // until onStoreSelected replaces it.
            requireView().bSelectStore.setOnClickListener {
                requireView().storeSelectedLayout.gone()
                requireView().mapLayout.show()
            }
            requireView().mapLayout.gone()
            requireView().storeSelectedLayout.show()
        }
    }

    private fun subscribeData() {
        orderViewModel.order.observe(viewLifecycleOwner, Observer {
            order = it
        })

        fragmentOrderViewModel.order.observe(viewLifecycleOwner, Observer {
            // A shipment change resets the shared pay type before returning to the previous
            // screen.
            orderViewModel.setPayType(null)
            activity?.onBackPressed()
        })

        // Prefills the contact form only when the profile event carries a non-null profile;
        // getProfile below triggers the load.
        accountViewModel.profile.observe(viewLifecycleOwner, EventObserver {
            it?.let {
                requireView().contactDetailsFormView.bindData(it.contactDetails)
            }
        })
        accountViewModel.getProfile()
    }

    /**
     * Keeps the picked store for saving and switches the view to its summary.
     */
    override fun onStoreSelected(store: Store) {
        this.store = store
        bindSelectedStoreDetails(store)
    }

}
