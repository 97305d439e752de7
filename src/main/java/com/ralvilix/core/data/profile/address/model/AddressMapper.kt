/*
 * Turns an AddressResponse into a domain Address, using empty strings, false or AddressType.Home
 * wherever the response has null. Contact details and address type are built by separate helpers,
 * and the area comes from mapAreaResponse using the area and city info.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.store.model.mapAreaResponse
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone

/**
 * id, postCode and storeId are copied without defaults, so they stay nullable.
 */
internal fun mapAddressResponse(responseModel: AddressResponse): Address {
    return with(responseModel) {
        Address(
            id = id,
            contactDetails = mapContactDetails(responseModel),
            countryCode = country ?: "",
            area = mapAreaResponse(areaInfo,cityInfo),
            addressLine1 = addressLine1 ?: "",
            addressLine2 = addressLine2 ?: "",
            addressType = label?.let { mapAddressType(it) } ?: AddressType.Home,
            note = note ?: "",
            isDefault = prefferred ?: false,
            postCode = postCode,
            storeId = storeId
        )
    }
}

/**
 * Matching ignores case, so "HOME" or "home" both give AddressType.Home. Any label that matches no
 * enum name also falls back to Home.
 */
internal fun mapAddressType(string: String): AddressType {
    return AddressType.values().find { it.name.equals(string, true) } ?: AddressType.Home
}

/**
 * The phone is read only from telephone1, with missing dial code or number becoming empty.
 */
internal fun mapContactDetails(responseModel: AddressResponse): ContactDetails {
    return with(responseModel) {
        ContactDetails(
            firstName = firstName ?: "",
            lastName = lastName ?: "",
            email = email ?: "",
            phone = Phone(
                extension = telephone1?.dialCode ?: "",
                number = telephone1?.number ?: ""
            )
        )
    }
}
