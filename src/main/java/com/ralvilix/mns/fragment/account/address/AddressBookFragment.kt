/*
 * Shows the user's saved addresses in a dialog and lets them add, edit, make default or pick one.
 * initView wires the list, the add button and the error view, starts observing the shared
 * AccountViewModel's address list and then asks it to load. Row clicks are routed by the address's
 * click type. Edit and add open the address form through the nav controller, and make-default goes
 * to the view model. Any other click, when the nav args allow selection, stores the address's
 * store and area in DataCaching, posts the address as a fragment result and closes the dialog.
 */
package com.ralvilix.mns.fragment.account.address

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressClickType
import com.ralvilix.core.presentation.account.address.components.AddressListView
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.ErrorView
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openAddressForm
import com.google.android.material.button.MaterialButton
import kotlinx.android.synthetic.main.fragment_address_book.view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddressBookFragment : CustomDialogFragment() {

    companion object {
        const val REQUEST_ADDRESS_SELECT_KEY = "addressrequest"
        const val RESULT_ADDRESS_SELECT_KEY = "address-result"
    }

    /**
     * Size of the last non-empty list received, passed on to the address form; it keeps its old
     * value when an empty list arrives.
     */
    private var addressListSize: Int = 0

    override val title: String
        get() = args.title
    override val isExpanded: Boolean = true
    override val drawableResource: Int = R.drawable.ic_close
    override val layoutResId: Int
        get() = R.layout.fragment_address_book
    private val accountViewModel by sharedViewModel<AccountViewModel>()
    private val dataCaching: DataCaching by inject()
    private val args by navArgs<AddressBookFragmentArgs>()
    private val environment: Environment by inject()

    // On the "ae" flavor the dialog can't be dismissed until a store has been chosen
    override var disableCancel = dataCaching.storeId
        .isNullOrEmpty() && environment.flavorName == "ae"

    override fun initView() {

        view!!.addressListView.build(::onAddressSelected)
        view!!.addNewAddress.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                onEditAddress(null)
            }
        })
        view!!.errorView.bindData(::openAddressForm)
        subscribeData()
        accountViewModel.getAddressList()
    }


    private fun subscribeData() {
        // Observing with viewLifecycleOwner ties updates to the dialog's view, so they stop once
        // that view is destroyed.
        accountViewModel.addressList.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                addressListSize = it.size
                view!!.addressListView.submitList(it)
                view!!.addNewAddress.show()
                view!!.addressListView.show()
                view!!.errorView.gone()
            } else {
                view!!.addNewAddress.gone()
                view!!.addressListView.gone()
                view!!.errorView.show()
            }
        }
    }

    private fun openAddressForm() {
        onEditAddress(null)
    }

    private fun onAddressSelected(address: Address) {
        when (address.clickType) {
            AddressClickType.MakeDefault -> makeAddressDefault(address)
            AddressClickType.Edit -> onEditAddress(address)
            else -> {
                if (args.selectionEnabled) {
                    // A null storeId is saved as an empty string.
                    dataCaching.storeId = address.storeId.orEmpty()
                    dataCaching.preferredArea = address.area.name
                    // bundleOf accepts the Address only if it is Parcelable or Serializable; a
                    // listener registered under REQUEST_ADDRESS_SELECT_KEY reads it back with
                    // RESULT_ADDRESS_SELECT_KEY.
                    setFragmentResult(
                        REQUEST_ADDRESS_SELECT_KEY,
                        bundleOf(RESULT_ADDRESS_SELECT_KEY to address)
                    )
                    cancel()
                }
            }
        }
    }

    /**
     * A null address opens the form for a new address.
     */
    private fun onEditAddress(address: Address?) {
        findNavController().openAddressForm(address, addressListSize)
    }

    private fun makeAddressDefault(address: Address) {
        accountViewModel.makeAddressDefault(address)
    }
}
