/*
 * Declares suspending lookups for a profile's orders: one page of orders filtered by status, and a
 * single order's details by number and store.
 */
package com.ralvilix.core.domain.account.orders

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.model.Order

interface ProfileOrderRepository {

    suspend fun getProfileOrders(
        status: String,
        pageNumber: Int
    ): Result<List<Order>>

    suspend fun getOrderDetails(orderNumber: String, storeId: String): Result<Order>
}
