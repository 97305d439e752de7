package com.ralvilix.core.domain.account.address

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.address.model.Address

/** Add, edit and delete answer the user's whole address list as it stands after the change. */
interface AddressRepository {
    suspend fun getAddressList(): Result<List<Address>>
    suspend fun addAddress(address: Address): Result<List<Address>>
    suspend fun editAddress(address: Address): Result<List<Address>>
    suspend fun deleteAddress(id: String): Result<List<Address>>
}
