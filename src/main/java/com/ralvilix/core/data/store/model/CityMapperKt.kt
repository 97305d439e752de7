/*
 * Builds a City from a nullable response, with empty strings for a missing response, code or name.
 */
@file:JvmName("CityMapperKt")

package com.ralvilix.core.data.store.model

import com.ralvilix.core.domain.city.model.City

fun mapCityResponse(cityResponse: CityResponse?) = City(
    code = cityResponse?.cityCode.orEmpty(),
    name = cityResponse?.cityName.orEmpty()
)
