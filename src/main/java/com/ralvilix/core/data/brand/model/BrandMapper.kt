package com.ralvilix.core.data.brand.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.brand.model.Brand
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandResponse(@Json(name = "id") val id: String, @Json(name = "name") val name: String?)

class BrandMapper : ModelMapper<List<BrandResponse>, List<Brand>> {
    override fun map(responseModel: List<BrandResponse>) = responseModel.map { Brand(it.id, it.name.orEmpty()) }
}
