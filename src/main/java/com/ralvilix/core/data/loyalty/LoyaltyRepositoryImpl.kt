/*
 * Implements LoyaltyRepository by calling one loyaltyApi endpoint per method and turning the
 * response envelope into a Result. Each method succeeds only when the envelope reports success and
 * carries non-null responseData, which the matching injected mapper converts to a domain model.
 * Any other envelope becomes a Result.Error built from its error code and first message. Any
 * Throwable is logged and handed to NetworkRequestFactory.handleException. The class holds no
 * mutable state, so its methods can be called in any order.
 */
package com.ralvilix.core.data.loyalty

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.loyalty.model.LoyaltyMapper
import com.ralvilix.core.data.loyalty.model.OTPGenerationMapper
import com.ralvilix.core.data.loyalty.model.OTPMapper
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionMapper
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionRequestBody
import com.ralvilix.core.data.loyalty.model.TransactionsMapper
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.OfflineRedemption
import com.ralvilix.core.domain.account.loyalty.model.Redemption
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each endpoint has its own mapper, so a change to one response model touches only the matching
 * mapper and method.
 */
class LoyaltyRepositoryImpl(
    private val loyaltyApi: LoyaltyApi,
    private val loyaltyMapper: LoyaltyMapper,
    private val transactionsMapper: TransactionsMapper,
    private val otpMapper: OTPMapper,
    private val otpGenerationMapper: OTPGenerationMapper,
    private val offlineRedemptionMapper: OfflineRedemptionMapper,
) : LoyaltyRepository {

    /**
     * Both conditions are needed: an envelope with isSuccess true but null responseData still
     * becomes an error. For example, isSuccess=true, responseData=null, error=null and
     * messages=null yield ApiError("DEFAULT_ERROR", "Error string").
     */
    override suspend fun getUserDetails(): Result<Loyalty> {
        return try {
            val bodyResponse = loyaltyApi.getUserDetails()
            val data = bodyResponse.responseData
            if (bodyResponse.isSuccess && data != null) {
                Result.Success(loyaltyMapper.map(data))
            } else {
                // The description prefers the first message, then the error code, then a generic
                // text, while the code falls back to DEFAULT_ERROR.
                Result.Error(
                    ApiError(
                        errorCode = bodyResponse.error ?: "DEFAULT_ERROR",
                        errorMessage = bodyResponse.messages?.getOrNull(0) ?: bodyResponse.error ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            // The exception is logged before conversion, so the log keeps the stack trace that the
            // returned Result may not carry.
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * This is a cold flow, so every collection issues a fresh getUserDetails request. It emits
     * exactly one Result and then completes.
     */
    override fun getUserDetailsFLow(): Flow<Result<Loyalty>> = flow {
        // The result is built first so that failures while emitting are not turned into another emission
        val result: Result<Loyalty> = try {
            val bodyResponse = loyaltyApi.getUserDetails()
            val data = bodyResponse.responseData
            if (bodyResponse.isSuccess && data != null) {
                Result.Success(loyaltyMapper.map(data))
            } else {
                Result.Error(
                    ApiError(
                        errorCode = bodyResponse.error ?: "DEFAULT_ERROR",
                        errorMessage = bodyResponse.messages?.getOrNull(0) ?: bodyResponse.error ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
        // Because this is the only emit, collectors always receive one value, either a success or
        // an error, and never an exception from the request itself.
        emit(result)
    }

    /**
     * The whole responseData is passed to transactionsMapper in one call, so any per-item handling
     * happens inside that mapper.
     */
    override suspend fun getUserTransactions(): Result<List<Transactions>> {
        return try {
            val bodyResponse = loyaltyApi.getTransactions()
            val data = bodyResponse.responseData
            if (bodyResponse.isSuccess && data != null) {
                Result.Success(transactionsMapper.map(data))
            } else {
                Result.Error(
                    ApiError(
                        errorCode = bodyResponse.error ?: "DEFAULT_ERROR",
                        errorMessage = bodyResponse.messages?.getOrNull(0) ?: bodyResponse.error ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * The Boolean comes entirely from otpGenerationMapper. A Success(false) therefore means the
     * envelope was valid but the mapper derived false, which is distinct from a Result.Error.
     */
    override suspend fun generateOTP(): Result<Boolean> {
        return try {
            val bodyResponse = loyaltyApi.generateOTP()
            val data = bodyResponse.responseData
            if (bodyResponse.isSuccess && data != null) {
                Result.Success(otpGenerationMapper.map(data))
            } else {
                Result.Error(
                    ApiError(
                        errorCode = bodyResponse.error ?: "DEFAULT_ERROR",
                        errorMessage = bodyResponse.messages?.getOrNull(0) ?: bodyResponse.error ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * otpInput is forwarded unchanged, with no local check. An empty or malformed code reaches the
     * server and comes back through the same envelope handling.
     */
    override suspend fun verifyOTP(otpInput: String): Result<Boolean> {
        return try {
            val bodyResponse = loyaltyApi.verifyOTP(otpInput)
            val data = bodyResponse.responseData
            if (bodyResponse.isSuccess && data != null) {
                Result.Success(otpMapper.map(data))
            } else {
                Result.Error(
                    ApiError(
                        errorCode = bodyResponse.error ?: "DEFAULT_ERROR",
                        errorMessage = bodyResponse.messages?.getOrNull(0) ?: bodyResponse.error ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }

    override suspend fun getOfflineRedemption(redemption: Redemption): Result<OfflineRedemption> {
        return try {
            // The request is built inside the try, so an exception while reading redemption fields
            // is also routed through handleException instead of escaping.
            val request = OfflineRedemptionRequestBody(
                pointsRedeemed = redemption.pointsRedeemed,
                mobile = MobileNumber(redemption.phone.extension, redemption.phone.number),
                storeId = redemption.storeId,
                notes = redemption.notes,
            )
            // Only the request body is sent; the redemption object itself never reaches the API.
            val bodyResponse = loyaltyApi.offlineRedemption(request)
            val data = bodyResponse.responseData
            if (bodyResponse.isSuccess && data != null) {
                Result.Success(offlineRedemptionMapper.map(data))
            } else {
                Result.Error(
                    ApiError(
                        errorCode = bodyResponse.error ?: "DEFAULT_ERROR",
                        errorMessage = bodyResponse.messages?.getOrNull(0) ?: bodyResponse.error ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }
}
