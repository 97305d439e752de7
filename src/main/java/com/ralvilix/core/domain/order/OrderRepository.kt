/*
 * Defines the order and basket operations as suspend calls, each wrapping its outcome in Result.
 * Basket reads, adds and quantity updates are scoped by a store id, while removal, payment and
 * coupon calls are not. The coupon calls return OrderWithCoupon instead of a plain Order. Store
 * lookups return lists of Store, either for all stores or for one product and SKU.
 */
package com.ralvilix.core.domain.order

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.product.model.Product

interface OrderRepository {

    suspend fun getBasket(storeId:String , mode:String? = null): Result<Order>

    suspend fun addToBasket(product: Product, quantity: Int, storeId: String): Result<Order>

    suspend fun updateBasketItemQuantity(
        product: Product, quantity: Int, storeId: String
    ): Result<Order>

    /**
     * Unlike adding and updating, removal takes only the product, with no quantity or store id.
     */
    suspend fun removeFromBasket(product: Product): Result<Order>

    suspend fun updateShipment(order: Order , storeId: String): Result<Order>

    suspend fun updatePayment(paymentMethod: String): Result<Order>

    suspend fun applyCoupon(couponCode: String): Result<OrderWithCoupon>

    suspend fun removeCoupon(couponCode: String): Result<OrderWithCoupon>

    suspend fun applyLoyaltyPoints(points: String): Result<Order>

    suspend fun getProductStores(productId: String, skuId: String): Result<List<Store>>

    suspend fun getStores(): Result<List<Store>>
}
