/*
 * Maps address responses to domain Address values. All three mappers call mapAddressResponse, so a
 * single address, a list and the list left after a delete convert alike.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.address.model.Address

/** One address, through the file's mapAddressResponse. */
class AddressMapper : ModelMapper<AddressResponse, Address> {
    override fun map(responseModel: AddressResponse) = mapAddressResponse(responseModel)
}

class AddressListMapper : ModelMapper<List<AddressResponse>, List<Address>> {
    /**
     * Keeps the order of the response, and an empty list maps to an empty list.
     */
    override fun map(responseModel: List<AddressResponse>) = responseModel.map(::mapAddressResponse)
}

/** A delete answers the list left after it. */
class AddressDeleteMapper : ModelMapper<List<AddressResponse>, List<Address>> {
    override fun map(responseModel: List<AddressResponse>) = responseModel.map(::mapAddressResponse)
}
