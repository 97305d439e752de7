/*
 * Turns one city response into its list of domain areas, each carrying that city; a null area list
 * gives an empty list.
 */
package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.city.model.Area

class AreaMapper : ModelMapper<CityResponse, List<Area>> {
    override fun map(responseModel: CityResponse) =
        responseModel.areaResponses?.map { mapAreaResponse(it, responseModel) } ?: emptyList()
}
