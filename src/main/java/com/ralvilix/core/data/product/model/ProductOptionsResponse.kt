/*
 * Holds the parsed options payload as two optional lists of Item, where every entry needs all
 * eight fields; both classes are Serializable so the whole response can pass through Java
 * serialization.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * Warranty / Installation options for a product. Endpoint returns
 * `{ "Installation": [...], "Warranty": [...] }` — note the capitalised keys.
 */
@JsonClass(generateAdapter = true)
data class ProductOptionsResponse(
    @Json(name = "Installation") val installation: List<Item>?,
    @Json(name = "Warranty") val warranty: List<Item>?
): Serializable {
    /**
     * Every property is non-null, so decoding rejects an item whose field is absent or null.
     */
    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "id") val id: String,
        @Json(name = "name") val name: String,
        @Json(name = "preferred") val preferred: Boolean,
        @Json(name = "priceInfo") val priceInfo: PriceInfoResponse,
        @Json(name = "priceType") val priceType: String,
        @Json(name = "rate") val rate: Double,
        @Json(name = "type") val type: String,
        @Json(name = "uniqueId") val uniqueId: String
    ): Serializable
}
