/*
 * Declares the loyalty data contract: one-time-code generation and verification, member details
 * either once or as a Flow, transaction history, and offline point redemption. Every call wraps
 * its outcome in Result, and every method except the Flow variant suspends.
 */
package com.ralvilix.core.domain.account.loyalty

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.OfflineRedemption
import com.ralvilix.core.domain.account.loyalty.model.Redemption
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import kotlinx.coroutines.flow.Flow

interface LoyaltyRepository {
    suspend fun verifyOTP(otpInput: String):Result<Boolean>

    fun getUserDetailsFLow():Flow<Result<Loyalty>>

    suspend fun getUserDetails(): Result<Loyalty>

    suspend fun getUserTransactions(): Result<List<Transactions>>

    suspend fun getOfflineRedemption(redemption: Redemption): Result<OfflineRedemption>

    suspend fun generateOTP(): Result<Boolean>
}
