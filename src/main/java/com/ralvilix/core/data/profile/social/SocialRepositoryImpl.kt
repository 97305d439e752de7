/*
 * Exchanges a social-login identity for a String result through SocialLoginApi. The SocialLogin
 * fields are copied into a SocialRequestBody and sent, and a successful envelope's data is
 * converted by SocialMapper. Any other envelope becomes an ApiError, and exceptions are logged and
 * converted by NetworkRequestFactory.handleException.
 */
package com.ralvilix.core.data.profile.social

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.social.model.SocialMapper
import com.ralvilix.core.data.profile.social.model.SocialRequestBody
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.orhanobut.logger.Logger

class SocialRepositoryImpl(
    private val socialLoginApi: SocialLoginApi,
    private val mapper: SocialMapper
) :
    SocialRepository {

    override suspend fun getUser(socialLogin: SocialLogin): Result<String> {
        return try {
            val response = with(socialLogin) {
                SocialRequestBody(
                    externalIdentifier = externalIdentifier,
                    sessionType = sessionType.toString(),
                    accessToken = accessToken
                )
            }.let { socialLoginApi.getUser(it) }
            // The result is null when the envelope is unsuccessful or carries no data, and both
            // cases fall to the error branch below.
            val result = response
                .takeIf { it.isSuccess && it.responseData != null }
                ?.run { responseData?.let { mapper.map(it) } }

            // The error code falls back to "DEFAULT_ERROR". The message tries the first server
            // message, then the error code, then "Error string".
            result?.let { Result.Success(it) } ?: Result.Error(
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
}
