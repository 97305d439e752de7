/*
 * Implements the address repository by sending each call through getResult with a mapper, and
 * builds the outgoing request body from a domain Address. Add and edit both convert the Address
 * with mapAddressBody before calling the API. Listing, adding and editing all decode their
 * responses with the list mapper, so all three yield the same result type. Only delete uses its
 * own mapper.
 */
package com.ralvilix.core.data.profile.address

import com.ralvilix.core.data.NetworkRequestFactory.getResult
import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import com.ralvilix.core.data.profile.address.model.AddressListMapper
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.domain.account.address.model.Address

/**
 * The one phone in contactDetails fills both mobile and telephone1. Area and city are sent as
 * their codes, not as objects. The label is the addressType's toString(), which mapAddressType
 * later matches back by name, ignoring case.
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

/**
 * Each method is a single getResult call, so any error handling comes from getResult and the
 * mapper it is given.
 */
internal class AddressRepositoryImpl(
    private val addressApi: AddressApi,
    private val addressMapper: AddressMapper,
    private val addressListMapper: AddressListMapper,
    private val addressDeleteMapper: AddressDeleteMapper
) : AddressRepository {
    override suspend fun getAddressList() = getResult(addressListMapper) { addressApi.getAddressList() }

    override suspend fun addAddress(address: Address) = getResult(addressListMapper) { addressApi.addAddress(mapAddressBody(address)) }

    /**
     * A null id becomes an empty path segment through orEmpty(), while the body still carries the
     * original id.
     */
    override suspend fun editAddress(address: Address) =
        getResult(addressListMapper) { addressApi.editAddress(address.id.orEmpty(), mapAddressBody(address)) }

    /**
     * The id is passed to the API unchanged and is not checked for blank values.
     */
    override suspend fun deleteAddress(id: String) = getResult(addressDeleteMapper) { addressApi.deleteAddress(id) }
}
