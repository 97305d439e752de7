/*
 * Fetches the signed-in user's paged order list and single-order details from UserOrderApi and
 * turns each response envelope into a Result. Both methods follow the same path. They call the
 * API, then accept only a successful envelope with non-null responseData and map it with
 * OrderListMapper or OrderMapper. Otherwise they build an ApiError from the envelope. Anything
 * thrown is logged and passed to NetworkRequestFactory.handleException, which supplies the
 * returned Result.
 */
package com.ralvilix.core.data.profile.orders

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.profile.orders.model.OrderListMapper
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.orhanobut.logger.Logger

class ProfileOrderRepositoryImpl(
    private val userOrderApi: UserOrderApi,
    private val mapper: OrderListMapper,
    private val orderMapper: OrderMapper,
    private val environment: Environment
) : ProfileOrderRepository {
    /**
     * Status is forwarded unchanged, and pageNumber becomes the page query. The page size stays at
     * the API default of 20, and the locale comes from Environment at call time.
     */
    override suspend fun getProfileOrders(status: String, pageNumber: Int): Result<List<Order>> =
        try {
            val response = userOrderApi.getMyOrders(status = status, locale = environment.locale, page = pageNumber)
            // Both conditions must hold, so a success flag with null data still ends as an error.
            // An empty mapped list is still a Success.
            val result = response
                .takeIf { it.isSuccess && it.responseData != null }
                ?.responseData?.let { userOrderList ->
                    val userOrders = mapper.map(userOrderList)
                    Result.Success(userOrders)
                }
            // The error code falls back to "DEFAULT_ERROR"; the message tries the first server
            // message, then the error code, then a fixed string. An empty messages list falls
            // through to the error code.
            result ?: Result.Error(
                ApiError(
                    errorCode = response.error ?: "DEFAULT_ERROR",
                    errorMessage = response.messages?.firstOrNull() ?: response.error ?: "Error string"
                )
            )
        } catch (e: Throwable) {
            // This covers exceptions from the network call as well as from the mapper, so a
            // mapping failure also goes through handleException.
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }

    override suspend fun getOrderDetails(orderNumber: String, storeId: String): Result<Order> =
        try {
            // The order number is sent as a path segment and storeId as a query parameter.
            val response = userOrderApi.getOrderDetails(orderNumber, storeId)
            val result = response
                .takeIf { it.isSuccess && it.responseData != null }
                ?.responseData?.let { userOrder ->
                    Result.Success(orderMapper.map(userOrder))
                }
            // For example, with error null and messages ["Not found"], the result has code
            // "DEFAULT_ERROR" and message "Not found".
            result ?: Result.Error(
                ApiError(
                    errorCode = response.error ?: "DEFAULT_ERROR",
                    errorMessage = response.messages?.firstOrNull() ?: response.error ?: "Error string"
                )
            )
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
}
