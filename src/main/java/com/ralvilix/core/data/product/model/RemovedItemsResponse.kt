package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/** A basket line the backend took out (no stock, or not sold in the area). */
@JsonClass(generateAdapter = true)
data class RemovedItemsResponse(
    @Json(name = "productId") val productId: String?,
    @Json(name = "skuId") val skuId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "errorCode") val errorCode: String?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "seqNumber") val seqNumber: Int?,
)

class RemovedItemsResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<RemovedItemsResponse>(moshi,
    listOf("productId" to S, "skuId" to S, "name" to S, "imageUrl" to S, "errorCode" to S, "quantity" to I, "seqNumber" to I)) {
    /**
     * Indexes follow the field list above: 0 to 4 are the String fields, and 5 and 6 are quantity
     * and seqNumber. Reordering either list without the other puts values into the wrong fields or
     * fails the casts.
     */
    override fun build(v: Array<Any?>) = RemovedItemsResponse(v[0] as String?, v[1] as String?, v[2] as String?,
        v[3] as String?, v[4] as String?, v[5] as Int?, v[6] as Int?)
    /**
     * Lists the seven values in the same order as the seven names, so each value is written under
     * its own name.
     */
    override fun values(t: RemovedItemsResponse) = listOf(t.productId, t.skuId, t.name, t.imageUrl, t.errorCode, t.quantity, t.seqNumber)
}
