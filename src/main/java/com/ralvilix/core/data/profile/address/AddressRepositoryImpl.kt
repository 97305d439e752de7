package com.ralvilix.core.data.profile.address

import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.domain.account.address.model.Address

/**
 * Sends the one contact phone as both mobile and telephone1, but reading an address back takes the
 * phone from telephone1 only. The label is addressType.toString(), which mapAddressType later
 * matches against enum names, ignoring case.
 */
internal fun mapAddressBody(address: Address): AddressRequestBody {
    return with(address) {
        AddressRequestBody(
            id = id,
            firstName = contactDetails.firstName,
            lastName = contactDetails.lastName,
            email = contactDetails.email,
            mobile = MobileNumber(contactDetails.phone.extension, contactDetails.phone.number),
            telephone1 = MobileNumber(contactDetails.phone.extension, contactDetails.phone.number),
            country = countryCode,
            area = area.code,
            city = area.city.code,
            addressLine1 = addressLine1,
            addressLine2 = addressLine2,
            note = note,
            label = addressType.toString(),
            prefferred = isDefault,
            postCode = postCode
        )
    }
}
