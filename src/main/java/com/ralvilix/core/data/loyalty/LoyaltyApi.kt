/*
 * Declares the Retrofit endpoints of the loyalty area as suspend functions, each returning its
 * payload wrapped in MozComResponseEntity. Paths are relative to the Retrofit base URL. The two
 * reads use GET, and the OTP and redemption calls use POST.
 */
package com.ralvilix.core.data.loyalty

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.loyalty.model.LoyaltyUserResponse
import com.ralvilix.core.data.loyalty.model.OTPGenerationResponse
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionRequestBody
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionResponse
import com.ralvilix.core.data.loyalty.model.TransactionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoyaltyApi {
    @GET("loyalty/user")
    suspend fun getUserDetails(): MozComResponseEntity<LoyaltyUserResponse>

    @GET("loyalty/transactions")
    suspend fun getTransactions(): MozComResponseEntity<List<TransactionResponse>>

    @POST("loyalty/otp")
    suspend fun generateOTP(): MozComResponseEntity<OTPGenerationResponse>

    /**
     * The OTP goes in the URL query string, not in the request body.
     */
    @POST("loyalty/otp/verify")
    suspend fun verifyOTP(@Query("otp") otpInput: String): MozComResponseEntity<OTPGenerationResponse>

    @POST("loyalty/redemption")
    suspend fun offlineRedemption(@Body body: OfflineRedemptionRequestBody): MozComResponseEntity<OfflineRedemptionResponse>
}
