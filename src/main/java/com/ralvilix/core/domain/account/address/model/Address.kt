/*
 * Models an address with its contact, country, area and type, and builds display strings from
 * those fields once, at construction. Equality and hashing use the constructor fields except
 * isDefault and storeId, so changing isDefault or clickType never alters equality.
 */
package com.ralvilix.core.domain.account.address.model

import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.model.Area
import java.io.Serializable

data class Address(
    val id: String?,
    var contactDetails: ContactDetails,
    val countryCode: String,
    val area: Area,
    val addressLine1: String,
    val addressLine2: String,
    val addressType: AddressType,
    val note: String,
    var isDefault: Boolean,
    val postCode: String?,
    val storeId: String?
) : Serializable {

    /**
     * Evaluated once at construction, so reassigning contactDetails later leaves contactName and
     * contactNumber holding the old values.
     */
    val contactName: String = contactDetails.fullName
    val contactNumber: String = contactDetails.mobileNumber
    /**
     * With addressLine1 "12 Main St", area "Downtown" and city "Springfield" this gives "12 Main
     * St, Downtown, Springfield"; trim strips only outer whitespace, so blank parts keep their
     * commas.
     */
    val oneLiner = "$addressLine1, ${area.name}, ${area.city.name}".trim()
    val twoLiner = "$addressLine1, $addressLine2\n${area.name}, ${area.city.name}".trim()

    var clickType: AddressClickType = AddressClickType.Edit

            override fun equals(other: Any?): Boolean {
        return other is Address && id == other.id && contactDetails == other.contactDetails && countryCode == other.countryCode && area == other.area
                && addressLine1 == other.addressLine1 && addressLine2 == other.addressLine2 && addressType == other.addressType
                && note == other.note && postCode == other.postCode
    }

    /**
     * Hashes exactly the fields equals compares, so equal addresses share a hash code.
     */
    override fun hashCode(): Int {
        return java.util.Objects.hash(id, contactDetails, countryCode, area, addressLine1, addressLine2, addressType, note, postCode)
    }

}
