/*
 * A LinearLayout form that shows an Address for editing and builds a new Address from what the
 * user enters. bindData spreads a stored address over the city and area pickers, the split
 * address-line fields, the note, the Home/Office radio buttons and a nested contact form.
 * validateFields reverses that path: it checks the required inputs in order and returns null at
 * the first one that fails. City and area codes travel in the view tags that setCity and setArea
 * write. The contactDetails and isDefaultAddress fields carry state from binding to validation.
 */
package com.ralvilix.mns.fragment.account.address

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.core.util.filterEmojiAndSpecialCharacters
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.view_address_details_form.view.*

class AddressDetailsFormView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mainView: View = layoutInflater.inflate(R.layout.view_address_details_form, this)
    // Set by bindData or bindContactData. If the nested contact form is absent, one of them must
    // run before validateFields, or reading it throws UninitializedPropertyAccessException.
    private lateinit var contactDetails: ContactDetails
    // The form has no control for this flag, so the bound value is passed back unchanged in the
    // built Address.
    private var isDefaultAddress = false

    fun bindData(address: Address?) {
        address?.let {
            // setCity clears the area text, so it has to run before setArea; in the other order
            // the bound area would be blanked.
            setCity(it.area.city)
            setArea(it.area)
            contactDetails = it.contactDetails
            setAddressFieldsForRegions(it)
            tieNote.setText(it.note)
            isDefaultAddress = it.isDefault
            when(it.addressType) {
                AddressType.Office -> rbOffice.isChecked = true
                else -> rbHome.isChecked = true
            }
        }
        // This runs even when address is null, so the nested form is still bound and its email
        // hidden.
        contactDetailsFormView?.bindData(address?.contactDetails)
        contactDetailsFormView?.hideEmail()
    }

    fun setFieldRequirements(){

        tilField1.hint = context.getString(R.string.street_name_area)
        tilField2.hint = context.getString(R.string.building_name_flat_or_villa)
        // Assigning a new array replaces any filters already on the field.
        tieField1.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        tieField2.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(40))
        // Only fields 1 and 2 are shown, but all four still get the character filter below.
        tilField3.visibility = View.GONE
        tilField4.visibility = View.GONE

        tieField1.filterEmojiAndSpecialCharacters()
        tieField2.filterEmojiAndSpecialCharacters()
        tieField3.filterEmojiAndSpecialCharacters()
        tieField4.filterEmojiAndSpecialCharacters()

    }

    private fun setAddressFieldsForRegions(address: Address) {
        setFieldRequirements()
        // Address line 1 holds the separate fields joined by "|"
        if(address.addressLine1.contains("|")) {
            // The guard ensures at least two parts, so index 1 exists. "Main St|Villa 4|" gives
            // ["Main St", "Villa 4", ""], and the third part is dropped.
            val splittedAddress = address.addressLine1.split("|")
            tieField1.setText(splittedAddress[0])
            tieField2.setText(splittedAddress[1])
        } else {
            tieField1.setText(address.addressLine1)
        }
    }

    // The callback gets no data; the chosen city comes back through setCity.
    fun bindCities(callback: () -> Unit) {
        tieCity.setOnClickListener{
            callback()
        }
    }

    fun hideEmail() {
        contactDetailsFormView?.hideEmail()
    }

    fun bindAreas(callback: () -> Unit) {
        tieArea.setOnClickListener{
            callback()
        }
    }

    fun bindContactData(contactDetails: ContactDetails) {
        this.contactDetails = contactDetails
    }

    fun setCity(city: City) {
        tieCity.setText(city.name)
        // The code, not the visible name, is what validateFields puts into the built Area.
        tieCity.tag = city.code
        tieArea.setText(String.empty)
    }

    fun setArea(area: Area) {
        tieArea.setText(area.name)
        tieArea.tag = area.code
    }

    fun validateFields(addressId: String?): Address? {
        contactDetailsFormView?.let {
            // A failed contact check returns null at once, before any address field is checked.
            contactDetails = it.validateFields() ?: return null
        }
        val type = if(rbOffice.isChecked) AddressType.Office else AddressType.Home
        if(!tieCity.hasInput(tilCity)) {
            return null
        }
        val city = tieCity.tag.toString()

        if(!tieArea.hasInput(tilArea)) {
            return null
        }
        val area = tieArea.tag.toString()
        if(!tieField1.hasInput(tilField1)) {
            return null
        }
        if("ae"!="sg"){
            if(!tieField2.hasInput(tilField2)) {
                return null
            }
        }else if("ae"=="sg"){
            if(!tieField4.hasInput(tilField4)) {
                return null
            }
        }
        // Produces the format that setAddressFieldsForRegions splits: "Main St", "Villa 4" and an
        // empty field 3 give "Main St|Villa 4|".
        val addressLines = arrayOf(tieField1.text.toString(),
            tieField2.text.toString(),
            tieField3.text.toString()).joinToString("|")
        val addressLine2 = tieField4.text.toString()
        // A null text gives an empty note.
        val note = tieNote.text?.toString().orEmpty()
        return Address(
            addressId,
            contactDetails,
            context.resources.getString(R.string.country),
            Area(
                area,
                null,
                City(
                    city, null
                )
            ),
            addressLines,
            "",
            type,
            note,
            isDefaultAddress,
            addressLine2,
            null
        )
    }
}
