/*
 * Payment calls for a basket, each suspending and wrapping its answer in a Result. Submitting a
 * COD or loyalty order answers the Order that was created. getSignedCardData answers a
 * SignedCardResponse for a given Card.
 */
package com.ralvilix.core.domain.order.payment

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType

/** Paying for the current basket and reading the order it becomes. */
interface PaymentRepository {
    suspend fun initPayMethod(paymentTypes: List<PaymentType>): Result<Boolean>
    suspend fun submitCODOrder(): Result<Order>
    suspend fun submitLoyaltyOrder(): Result<Order>
    suspend fun getSignedCardData(card: Card): Result<SignedCardResponse>
    suspend fun getConfirmedOrderDetails(orderId: String): Result<Order>
    suspend fun getPayMethods(): Result<List<PaymentType>>
}
