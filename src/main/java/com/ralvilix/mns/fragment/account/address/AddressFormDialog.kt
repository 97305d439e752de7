/*
 * Shows a dialog form that creates an address or, when navigation arguments carry one, edits it,
 * and offers deletion only when more than one address exists. City and area pickers draw on a
 * stores view model: cities load on start, and areas load each time a city is chosen. Each picker
 * opens a shared list dialog whose chosen index comes back through the "list-request" fragment
 * result. Saving validates the form and calls add or edit on the dialog-scoped account view model.
 * When that model's address list updates, the dialog closes and hands the list to the
 * activity-shared account view model.
 */
package com.ralvilix.mns.fragment.account.address

import android.view.View
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openListDialog
import com.ralvilix.mns.view.ContactDetailsFormView
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddressFormDialog : CustomDialogFragment() {
    /**
     * getSharedViewModel scopes this instance to the hosting activity, so the profile read here
     * and the address list written here are shared beyond this dialog, while accountViewModel
     * below belongs to this dialog alone.
     */
    private val sharedAccountViewModel: AccountViewModel by lazy { getSharedViewModel() }
    private val accountViewModel: AccountViewModel by lazy { getViewModel() }
    private val authViewModel: AuthViewModel by lazy { getViewModel() }
    private val cityAreaViewModel: StoresViewModel by lazy { getViewModel() }

    private val args: AddressFormDialogArgs by navArgs()

    /**
     * A null address argument means add mode; any address means edit mode.
     */
    override val title: String
        get() = if (args.address == null) resources.getString(R.string.add_address)
        else resources.getString(R.string.edit_address)

    override val isExpanded = false
    override val drawableResource = R.drawable.ic_close
    override val layoutResId = R.layout.dialog_address_form

    override fun initView() {
        // The delete button starts hidden and is shown only in edit mode below.
        contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).gone()
        subscribeData()
        // In edit mode the address's city is selected at once, so its areas load and the area
        // picker works without choosing the city again.
        args.address?.let { address ->
            onCitySelected(address.area.city)
            // With an addressListSize of 1 the button stays hidden, so the only remaining address
            // cannot be deleted from here.
            if (args.addressListSize > 1) {
                contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).show()
                contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).setOnClickListener { address.id?.let { deleteAddress(it) } }
            } else {
                contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).gone()
            }

        }
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
            .bindData(args.address)
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
            .findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).hideEmail()
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
            .setFieldRequirements()
        contentView.findViewById<MaterialButton>(R.id.bSaveAddress)
            .setOnClickListener(object : SingleClick() {
                override fun singleClick(v: View) {
                    validateFields()
                }
            })
    }

    /**
     * Requesting areas for the city code makes the areas observer wire the area picker once that
     * list arrives.
     */
    private fun onCitySelected(city: City) {
        cityAreaViewModel.getAreas(city.code)
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).setCity(city)
    }

    private fun onAreaSelected(area: Area) {
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).setArea(area)
    }

    private fun openCityList() {
        // peekContent reads the latest list even after the EventObserver has handled it; if no
        // cities have loaded, no picker opens.
        cityAreaViewModel.cities.value?.peekContent()?.let { cities ->
            val displayList: MutableList<String> = mutableListOf()
            cities.forEach { city ->
                displayList.add(city.name.toString())
            }
            findNavController().openListDialog(
                ListDialogModel(
                    resources.getString(R.string.select_city),
                    displayList
                )
            )
            // Both pickers use the "list-request" key, so registering here replaces any area
            // listener, and the returned index maps into the cities list captured above.
            setFragmentResultListener("list-request") { _, bundle ->
                val result = bundle.getInt("list-result")
                onCitySelected(cities[result])
            }
        }
    }

    private fun openAreaList() {
        cityAreaViewModel.areas.value?.peekContent()?.let { areas ->
            // Restricted areas are not offered; the picked index refers to this filtered list
            val notRestrictedAreas = areas.filterNot { it.isRestricted }
            val displayList: MutableList<String> = mutableListOf()
            notRestrictedAreas.forEach { area ->
                displayList.add(area.name.toString())
            }
            // For example, with areas A (restricted), B and C the dialog shows B and C, so a
            // result of 1 picks C.
            findNavController().openListDialog(
                ListDialogModel(
                    resources.getString(R.string.select_area),
                    displayList
                )
            )
            setFragmentResultListener("list-request") { _, bundle ->
                val result = bundle.getInt("list-result")
                onAreaSelected(notRestrictedAreas[result])
            }
        }
    }

    private fun subscribeData() {
        // Each observer only connects the picker's click to the matching open function; the list
        // contents are read later through peekContent.
        cityAreaViewModel.cities.observe(
            viewLifecycleOwner,
            EventObserver { cities: List<City> ->
                contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
                    .bindCities(::openCityList)
            })
        cityAreaViewModel.areas.observe(
            viewLifecycleOwner,
            EventObserver { areas: List<Area> ->
                contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
                    .bindAreas(::openAreaList)
            })
        cityAreaViewModel.getAllCities(resources.getString(R.string.country), "ae")

        // A new address starts with the profile's contact details
        sharedAccountViewModel.profile.value?.peekContent()?.let { profile ->
            if (args.address == null) {
                // A null id marks the address as new, and the Area and City with empty codes leave
                // the location unset until the user picks one.
                contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
                    .bindData(
                        Address(
                            null,
                            ContactDetails(
                                profile.contactDetails.firstName,
                                profile.contactDetails.lastName,
                                profile.contactDetails.email,
                                profile.contactDetails.phone
                            ),
                            resources.getString(R.string.country),
                            Area("", null, City("", null)),
                            "",
                            "",
                            AddressType.Home,
                            "",
                            true,
                            "",
                            null
                        )
                    )
            }
        }

        // Any new address list from add, edit or delete closes the dialog first and then updates
        // the shared list.
        accountViewModel.addressList.observe(viewLifecycleOwner, Observer { data: List<Address> ->
            findNavController().navigateUp()
            sharedAccountViewModel.setAddress(data)
        })
    }

    private fun validateFields() {
        // The form returns null when a field is invalid, so nothing is sent. The id passed in
        // comes from the edited address, so a null id means an add and any other id means an edit.
        view!!.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
            .validateFields(args.address?.id)?.let { address ->
                if (address.id == null) accountViewModel.addAddress(address)
                else accountViewModel.editAddress(address)
            }

    }

    /**
     * The Error model only carries the confirmation dialog's title and subtitle here.
     */
    fun deleteAddress(addressId: String) {
        findNavController().openConfirmationDialog(
            Error(
                null,
                -1,
                resources.getString(R.string.confirm_delete_address),
                resources.getString(R.string.confirm_delete_subtitle)
            )
        )
        // The listener is registered after the confirmation dialog opens and acts only on a true
        // result.
        setFragmentResultListener("confirmation-request") { _, bundle ->
            if (bundle.getBoolean("confirmation-result")) {
                accountViewModel.deleteAddress(addressId)
                // Removing the listener after deleting keeps a later "confirmation-request" result
                // from deleting the same address again.
                clearFragmentResultListener("confirmation-request")
            }
        }
    }
}
