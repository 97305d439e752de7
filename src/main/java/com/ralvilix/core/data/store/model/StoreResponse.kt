package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A store as the stores list sends it (name, services, workingHours, contactInfo) or as an order's
 * store details send it (the store-prefixed names); StoreMapper takes whichever is set.
 */
@JsonClass(generateAdapter = true)
data class StoreResponse(
    @Json(name = "storeId") val storeId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "storeName") val storeName: String?,
    @Json(name = "services") val services: String?,
    @Json(name = "storeServices") val storeServices: String?,
    @Json(name = "workingHours") val workingHours: Map<String, String>?,
    @Json(name = "storeWorkingHours") val storeWorkingHours: Map<String, String>?,
    @Json(name = "contactInfo") val contactInfo: StoreContactInfoResponse?,
    @Json(name = "storeContactInfo") val storeContactInfo: StoreContactInfoResponse?,
)

@JsonClass(generateAdapter = true)
data class StoreContactInfoResponse(
    @Json(name = "location") val location: StoreLocationResponse?,
    @Json(name = "addressLine1") val addressLine1: String?,
    @Json(name = "addressLine2") val addressLine2: String?,
    @Json(name = "area") val area: String?,
    @Json(name = "city") val city: String?,
)

@JsonClass(generateAdapter = true)
data class StoreLocationResponse(
    @Json(name = "lat") val lat: Double?,
    @Json(name = "lng") val lng: Double?,
)

/** The cities call answers {cities: [CityResponse]}. */
@JsonClass(generateAdapter = true)
data class CityListResponse(
    @Json(name = "cities") val cityResponses: List<CityResponse>,
)
