/*
 * Turns store responses into domain Store objects. mapStore fills each field from the primary
 * response field, else from its store-prefixed twin, else an empty string, 0.0 or an empty map. It
 * hands the address to mapContactInfo, which builds the area through mapArea. An optional
 * AddressResponse is the only source of contact details.
 */
package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.profile.address.model.AddressResponse
import com.ralvilix.core.data.profile.address.model.mapContactDetails
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store

class StoreMapper : ModelMapper<List<StoreResponse>, List<Store>> {
    /**
     * No AddressResponse is passed here, so every store mapped this way gets blank contact
     * details.
     */
    override fun map(responseModel: List<StoreResponse>) = responseModel.map { it.mapStore() }
}

/**
 * Example: name null and storeName "Mall" gives "Mall"; with no location in either contact block,
 * lat and lng are 0.0.
 */
fun StoreResponse.mapStore(addressResponse: AddressResponse? = null): Store {
    return Store(
        this.storeId ?: "",
        this.name ?: this.storeName ?: "",
        this.mapContactInfo(addressResponse),
        this.contactInfo?.location?.lat ?: this.storeContactInfo?.location?.lat ?: 0.0,
        this.contactInfo?.location?.lng ?: this.storeContactInfo?.location?.lng ?: 0.0,
        this.services ?: this.storeServices ?: "",
        this.workingHours ?: this.storeWorkingHours ?: emptyMap(),
    )
}

/**
 * Without an addressResponse, contact details are all blank and storeId is null. The storeId
 * comes from the response's storeId, not from this store's.
 */
private fun StoreResponse.mapContactInfo(addressResponse: AddressResponse? = null): Address = Address(
    this.storeId,
    addressResponse?.let { mapContactDetails(it) } ?: ContactDetails("","","", Phone("","")),
    "",
    this.mapArea(),
    this.contactInfo?.addressLine1 ?: this.storeContactInfo?.addressLine1 ?: "",
    this.contactInfo?.addressLine2 ?: this.storeContactInfo?.addressLine2 ?: "",
    AddressType.Store,
    "",
    false,
    "",
    storeId = addressResponse?.storeId
)

/**
 * Area and City ids are always empty; only their names are filled, using the same fallback order.
 */
private fun StoreResponse.mapArea(): Area = Area(
    "",
    this.contactInfo?.area ?: this.storeContactInfo?.area ?: "",
    City("", this.contactInfo?.city ?: this.storeContactInfo?.city ?: "")
)
