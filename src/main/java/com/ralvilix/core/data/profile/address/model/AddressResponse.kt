/*
 * Holds one address record as it is read from or written to JSON. Every property is nullable, so a
 * missing key ends up as null rather than causing a failure. Each @Json name matches its property
 * name exactly. The area, city and phone-number values are nested objects with their own types.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.data.store.model.AreaResponse
import com.ralvilix.core.data.store.model.CityResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use the matching AddressResponseJsonAdapter class instead of
 * reflection. Renaming, adding or reordering a property here needs the same change in that
 * adapter.
 */
@JsonClass(generateAdapter = true)
data class AddressResponse(
    @Json(name = "addressLine1")
    val addressLine1: String?,
    @Json(name = "addressLine2")
    val addressLine2: String?,
    @Json(name = "areaInfo")
    val areaInfo: AreaResponse?,
    @Json(name = "cityInfo")
    val cityInfo: CityResponse?,
    @Json(name = "country")
    val country: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "firstName")
    val firstName: String?,
    @Json(name = "id")
    val id: String?,
    @Json(name = "label")
    val label: String?,
    @Json(name = "lastName")
    val lastName: String?,
    @Json(name = "mobile")
    val mobile: MobileNumber?,
    @Json(name = "note")
    val note: String?,
    @Json(name = "prefferred")
    val prefferred: Boolean?,
    @Json(name = "telephone1")
    val telephone1: MobileNumber?,
    @Json(name = "telephone2")
    val telephone2: MobileNumber?,
    @Json(name = "postCode")
    val postCode: String?,
    @Json(name = "storeId")
    val storeId: String?,
)
