/*
 * Holds a product search response: count, total, and the raw entries that ProductIdsSearchApi
 * converts into ProductDetail.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductIdsSearchResult(
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("data")
    val data: ArrayList<Any> = ArrayList()
) : Serializable {}
