/*
 * Reads a page of the user's orders and maps it to domain orders. The adapter reads orders as a
 * list of OrderResponse and totalCount as an Int. The mapper converts each order with
 * mapOrderResponse, passing the app brand along.
 */
package com.ralvilix.core.data.profile.orders.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.order.model.mapOrderResponse
import com.ralvilix.core.domain.order.model.Order
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/** One page of the user's placed orders. */
@JsonClass(generateAdapter = true)
data class OrderListResponse(
    @Json(name = "orders") val orders: List<OrderResponse>?,
    @Json(name = "totalCount") val totalCount: Int?
)

/**
 * The order of this list fixes the indexes used by build and values: orders is at 0 and totalCount
 * at 1.
 */
class OrderListResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<OrderListResponse>(moshi,
    listOf("orders" to listType(OrderResponse::class.java), "totalCount" to I)) {
    @Suppress("UNCHECKED_CAST")
    override fun build(v: Array<Any?>) = OrderListResponse(v[0] as List<OrderResponse>?, v[1] as Int?)
    override fun values(t: OrderListResponse) = listOf(t.orders, t.totalCount)
}

/** Maps a page of orders as OrderMapper maps one. */
class OrderListMapper(private val brandName: AppBrand) : ModelMapper<OrderListResponse, List<Order>> {
    /**
     * A missing orders list gives an empty result. totalCount is not carried into the mapped list,
     * so callers of this mapper cannot see the total.
     */
    override fun map(responseModel: OrderListResponse): List<Order> =
        responseModel.orders.orEmpty().map { mapOrderResponse(it, brandName) }
}
