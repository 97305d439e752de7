/*
 * Lets the user choose, edit or type a home-delivery address at checkout and applies it to the
 * order as its fulfilment. After the view is created, the views are wired, observers are attached
 * to the shared account and order view models and to a city/area view model, and the address list
 * is requested. Tapping a list item goes through onAddressSelected, and the save button goes
 * through validateAddress. Both paths end either in setShippingAddress, which reads the order
 * delivered by the order observer, or in adding the address to the address book. When the order
 * view model reports that the delivery address was updated, the pay type is cleared and the screen
 * is popped, unless back presses are currently blocked.
 */
package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressClickType
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.utilities.openAddressForm
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openListDialog
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_home_delivery.view.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The constructor address pre-fills the form. It is later replaced by a tapped list address or by
 * the validated form result, and if it carries an id, validateAddress reuses it without reading
 * the form.
 */
class HomeDeliveryFragment(private var address: Address? = null) : BaseFragment(R.layout.fragment_home_delivery) {

    private val accountViewModel by sharedViewModel<AccountViewModel>()
    private val orderViewModel by sharedViewModel<OrderViewModel>()
    /**
     * Assigned only by the order observer. setShippingAddress reads it, so running that before the
     * first emission throws UninitializedPropertyAccessException.
     */
    private lateinit var order: Order
    private val environment: Environment by inject()
    /**
     * Holds the size of the last non-empty address list and is passed to the address form when
     * editing. It is not reset when the list becomes empty, while adding a new address always
     * passes 0.
     */
    private var addressListSize = 0

    /**
     * Uses viewModel rather than sharedViewModel, so cities and areas are scoped to this fragment
     * alone.
     */
    private val cityAreaViewModel: StoresViewModel by viewModel()

    private val dataCaching: DataCaching by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeData()
        accountViewModel.getAddressList()
        enableOnBackPressedCallback()
        // Collection runs only while the view is RESUMED and is cancelled on pause, so the flag
        // keeps its last value while the screen is paused.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AppStateManager.appState.collect {
                    when (it) {
                        AppState.PROGRESS -> {
                            shouldBlockBackPress = true
                        }

                        else -> {
                            shouldBlockBackPress = false
                        }
                    }
                }
            }
        }
    }

    private fun initViews() = requireView().apply {
        addressListView.build(::onAddressSelected)
        addressDetailsFormView.hideEmail()
        addressDetailsFormView.bindData(address)
        addressDetailsFormView.setFieldRequirements()
        bSaveAddress.setOnClickListener {
            validateAddress()
        }
        addNewAddress.setOnClickListener {
            findNavController().openAddressForm(null, 0)
        }
    }

    /**
     * True while the app state is PROGRESS. handleBackPress then returns early, and this includes
     * the pop requested by the delivery-address-updated event.
     */
    private var shouldBlockBackPress = false

    private fun subscribeData() {
        // For the "sg" flavor, the first city is selected automatically, which loads its areas
        // without showing a city picker; first() throws if the list is empty.
        cityAreaViewModel.cities.observe(viewLifecycleOwner, EventObserver { cityList ->

            when (environment.flavorName) {
                "sg" -> onCitySelected(cityList.first())
                else -> requireView().addressDetailsFormView.bindCities(::openCityList)
            }
        })

        cityAreaViewModel.areas.observe(viewLifecycleOwner, EventObserver {
            requireView().addressDetailsFormView.bindAreas(::openAreaList)
        })

        // Results arrive through the cities observer registered just above.
        cityAreaViewModel.getAllCities(resources.getString(R.string.country), "ae")

        // An empty list hides the list and the add button and shows the add-new layout instead.
        accountViewModel.addressList.observe(viewLifecycleOwner) { addressList ->
            if (addressList.isNotEmpty()) {
                addressListSize = addressList.size
                requireView().addressListView.submitList(addressList)
                requireView().addNewAddressLayout.gone()
                requireView().addressListView.show()
                requireView().addNewAddress.show()
            } else {
                requireView().addNewAddressLayout.show()
                requireView().addressListView.gone()
                requireView().addNewAddress.gone()
            }
        }
        orderViewModel.order.observe(viewLifecycleOwner) {
            order = it
        }

        // Only a non-null payload counts as a completed update. The pay type is reset before
        // leaving the screen.
        orderViewModel.isDeliveryAddressUpdated.observe(viewLifecycleOwner, EventObserver {
            if (it != null) {
                Logger.d("multisite isShipmentUpdated observe $it")
                orderViewModel.setPayType(null)
                handleBackPress()
            }
        })
    }

    override fun handleBackPress() {
        Logger.d("multisite  back press======")
        if (shouldBlockBackPress) {
            Logger.d("multisite ignoring back press======")
            return
        }
        findNavController().popBackStack()
    }

    /**
     * MakeDefault and Edit only delegate. Any other click type makes the tapped address current
     * and applies it at once, without form validation and without the save-to-address-book choice.
     */
    private fun onAddressSelected(address: Address) {
        when (address.clickType) {
            AddressClickType.MakeDefault -> {
                makeAddressDefault(address)
            }

            AddressClickType.Edit -> {
                findNavController().openAddressForm(address,addressListSize)
            }

            else -> {
                this.address = address
                setShippingAddress()
            }
        }
    }

    fun onCitySelected(city: City) {
        cityAreaViewModel.getAreas(city.code)
        requireView().addressDetailsFormView.setCity(city)
    }

    fun onAreaSelected(area: Area) {
        requireView().addressDetailsFormView.setArea(area)
    }

    override val willHandleError: Boolean
         get() = true

    /**
     * peekContent reads the cities without consuming the event. The dialog returns a position,
     * which indexes cityList because the names keep the list's order. City and area pickers both
     * listen for "list-request" on the parent, and a new registration replaces the earlier
     * listener for that key.
     */
    fun openCityList() {
        cityAreaViewModel.cities.value?.peekContent()?.let { cityList ->
            val cityNames = cityList.map { it.name.toString() }
            findNavController().openListDialog(
                ListDialogModel(
                    resources.getString(R.string.select_city),
                    cityNames
                )
            )
            parentFragment?.setFragmentResultListener("list-request") { _, bundle ->
                val selectedIndex = bundle.getInt("list-result")
                val city = cityList[selectedIndex]
                onCitySelected(city)
            }
        }
    }

    /**
     * Restricted areas are dropped before display, so the returned index must be looked up in
     * filteredAreaList. For example, if areas are [A, B(restricted), C], picking position 1 gives
     * C.
     */
    fun openAreaList() {
        cityAreaViewModel.areas.value?.peekContent()?.let { areaList ->
            val filteredAreaList = areaList.filter { !it.isRestricted }
            val styleList = filteredAreaList.map { it.name.toString() }
            findNavController().openListDialog(
                ListDialogModel(
                    resources.getString(R.string.select_area),
                    styleList
                )
            )
            parentFragment?.setFragmentResultListener("list-request") { _, bundle ->
                val selectedIndex = bundle.getInt("list-result")
                val area = filteredAreaList[selectedIndex]
                onAreaSelected(area)
            }
        }
    }

    private fun makeAddressDefault(address: Address) {
        accountViewModel.makeAddressDefault(address)
    }

    /**
     * An address without an id is read from the form. A null from validateFields returns before
     * the assignment, which leaves address unchanged. An address with an id is used as is. Then
     * the checkbox decides between saving it to the address book and applying it as the shipping
     * address.
     */
    private fun validateAddress() {
        address = if (address?.id == null)
            requireView().addressDetailsFormView.validateFields(null) ?: return
        else
            address!!
        val saveToAddressBook = requireView().cbSaveToAddressBook
        if (saveToAddressBook.isChecked) {
            // Save to address book
            savedToAddressBook()
        } else {
            // Set shipping address
            setShippingAddress()
        }
    }

    /**
     * Does nothing when address is null. The shipment id of the currently selected fulfilment is
     * carried over, so the update targets the same shipment. The delivery slot is copied from the
     * view model and is null if none was chosen.
     */
    private fun setShippingAddress() {
        address?.let { selectedAddress ->
            val selectedDeliveryMethod = FulfillmentType.HD
            selectedDeliveryMethod.details = selectedAddress
            selectedDeliveryMethod.shipmentId = order.selectedFulfillmentType.shipmentId
            order.selectedFulfillmentType = selectedDeliveryMethod
            order.selectedDeliverySlot = orderViewModel.selectedDeliverySlot.value?.peekContent()
            orderViewModel.updateOrderShipment(order)
            appAnalyticsLogger.setShippingMethod(selectedDeliveryMethod)
        }
    }

    private fun savedToAddressBook() {
        address?.let { accountViewModel.addAddress(it) }
    }

    /**
     * Only PRODUCT_VALIDATION_FAILED is handled here, and a null error or code compares as false.
     * Every other error is passed to the base class.
     */
    override fun showError(error: UiError?) {
        if (error?.errorCode.equals("PRODUCT_VALIDATION_FAILED")) {
            Logger.d("Checkout-> HomeDelivery  PRODUCT_VALIDATION_FAILED")
            findNavController().openConfirmationDialog(
                Error("", subTitle = resources.getString(R.string.offline_product_removal_warning),
                    actionTitle = resources.getString(R.string.ok)),
                true
            )
            // Confirming the product-removal dialog triggers the activity's back handling. The dialog
            // answers in the fulfilment screen's manager, so the listener sits on that parent.
            parentFragment?.setFragmentResultListener("confirmation-request") { _, _ ->
                activity?.onBackPressed()
            }
            // Returning here keeps the base error handling from also running for this code.
            return
        }
        super.showError(error)
    }

    private fun openBasket() {
        val parentParent = parentFragment?.parentFragment
        if (parentParent is MainFragment) (parentParent).navigateTo(R.id.nav_bag)
    }
}
