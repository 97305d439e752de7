/*
 * Maps brand answers to domain brands. It also supplies BrandResponse's JSON adapter, which Moshi
 * finds by its name with the JsonAdapter suffix for a @JsonClass(generateAdapter = true) class.
 */
package com.ralvilix.core.data.brand.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.brand.model.Brand
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.S
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.listType

@JsonClass(generateAdapter = true)
data class BrandResponse(@Json(name = "id") val id: String, @Json(name = "name") val name: String?)

class BrandMapper : ModelMapper<List<BrandResponse>, List<Brand>> {
    /**
     * A null name becomes an empty string.
     */
    override fun map(responseModel: List<BrandResponse>) = responseModel.map { Brand(it.id, it.name.orEmpty()) }
}

/**
 * The field list fixes the positions: id is at 0 and name at 1, for both build and values.
 */
class BrandResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<BrandResponse>(moshi, listOf("id" to S, "name" to S)) {
    /**
     * A missing or null id becomes an empty string rather than failing.
     */
    override fun build(v: Array<Any?>) = BrandResponse(v[0] as String? ?: "", v[1] as String?)
    override fun values(t: BrandResponse) = listOf(t.id, t.name)
}
