/*
 * Builds a domain Area from a nullable area response and the city response it belongs to.
 */
@file:JvmName("AreaMapperKt")

package com.ralvilix.core.data.store.model

import com.ralvilix.core.domain.city.model.Area

/**
 * A null area response still yields an Area with an empty code, no restriction, zero extra cost,
 * and a null name and store id.
 */
fun mapAreaResponse(areaResponse: AreaResponse?, cityResponse: CityResponse?) = Area(
    code = areaResponse?.areaCode.orEmpty(),
    name = areaResponse?.areaName,
    city = mapCityResponse(cityResponse),
    isRestricted = areaResponse?.restrictedArea ?: false,
    extraDeliveryCost = areaResponse?.extraDeliveryCharge ?: 0.0,
    storeId = areaResponse?.storeId
)
