/*
 * Describes one order line with required product and SKU ids; quantity, sequence number and store
 * id may be absent and default to null.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItem(
  @Json(name = "productId") val productId: String,
  @Json(name = "skuId") val skuId: String,
  @Json(name = "quantity") val quantity: Int? = null,
  @Json(name = "seqNumber") val seqNumber: Int? = null,
  @Json(name = "storeId") val storeId: String? = null,
)
