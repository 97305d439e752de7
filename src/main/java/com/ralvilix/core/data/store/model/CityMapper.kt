/*
 * Converts every city in a list response into a domain City, in the same order; areas are not
 * mapped here.
 */
package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.city.model.City

class CityMapper: ModelMapper<CityListResponse, List<City>> {
    override fun map(responseModel: CityListResponse) =
        responseModel.cityResponses.map { mapCityResponse(it) }
}
