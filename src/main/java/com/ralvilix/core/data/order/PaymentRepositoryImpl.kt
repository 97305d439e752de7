/*
 * Implements the payment repository by forwarding each operation to the payment API and converting
 * the response into a Result. Every public method passes its API call and a matching mapper to
 * safeApiResult, which shares one path for success mapping, API error reporting and exception
 * handling.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.InitPayRequest
import com.ralvilix.core.data.order.payment.model.PayCardRequestBody
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.payment.PaymentRepository
import com.orhanobut.logger.Logger

class PaymentRepositoryImpl(
    private val paymentApi: PaymentApi,
    private val mapper: OrderMapper,
    private val initPayMapper: InitPayMapper,
    private val signedCardMapper: SignedCardMapper,
    private val payTypeMapper: PayTypeMapper,
    private val environment: Environment
) : PaymentRepository {

    override suspend fun initPayMethod(paymentTypes: List<PaymentType>): Result<Boolean> =
        safeApiResult(initPayMapper) {
            // Payment types are sent as their toString() values.
            paymentApi.initPayment(InitPayRequest(paymentTypes.map { it.toString() }))
        }

    override suspend fun submitCODOrder(): Result<Order> =
        safeApiResult(mapper) {
            paymentApi.submitCODOrder()
        }

    override suspend fun submitLoyaltyOrder(): Result<Order> =
        safeApiResult(mapper) {
            paymentApi.submitOrderWithLoyalty()
        }

    override suspend fun getSignedCardData(card: Card): Result<SignedCardResponse> =
        safeApiResult(signedCardMapper) {
            paymentApi.getSignedCardData(
                PayCardRequestBody(
                    cardHolderName = card.nameOnCard,
                    isNewCard = card.id.isBlank(),
                    saveCard = card.saveCard,
                    selectCardId = if (card.id.isNotBlank()) card.id else null
                )
            )
        }


    override suspend fun getConfirmedOrderDetails(orderId: String): Result<Order> =
        safeApiResult(mapper) {
            paymentApi.getConfirmedOrderDetails(orderId)
        }

    override suspend fun getPayMethods(): Result<List<PaymentType>> =
        safeApiResult(payTypeMapper) {
            // The environment locale is passed so the API can answer for the current locale.
            paymentApi.getPaymentMethods(environment.locale)
        }

    // Runs the call, maps successful response data, and turns API or thrown errors into a Result
    private inline fun <T, R> safeApiResult(
        mapper: ModelMapper<T, R>,
        call: () -> MozComResponseEntity<T>
    ): Result<R> = try {
        // Because the function is inline, the suspend API call inside the lambda can run here.
        val entity = call()
        // A response flagged as success but with null data goes to the error branch.
        val responseData = entity.takeIf { it.isSuccess && it.responseData != null }?.responseData
        if (responseData != null) {
            Result.Success(mapper.map(responseData))
        } else {
            // The code falls back to "DEFAULT_ERROR"; the message prefers the first entry of
            // messages, then the error, then "Error string".
            Result.Error(
                ApiError(
                    entity.error ?: "DEFAULT_ERROR",
                    entity.messages?.firstOrNull() ?: entity.error ?: "Error string"
                )
            )
        }
    } catch (e: Throwable) {
        // Exceptions thrown by the API call or by mapper.map are logged here before
        // handleException builds the Result.
        Logger.e(e, " <- Exception")
        NetworkRequestFactory.handleException(e)
    }
}
