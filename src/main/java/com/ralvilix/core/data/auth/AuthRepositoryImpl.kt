/*
 * Opens and ends sessions against the auth server and keeps the tokens. Every request that opens a
 * session goes through session, so each success is saved in the token manager before it is
 * returned. refreshAuthToken and createGuestSession answer without any request when there is no
 * refresh token or the user is already signed in. logout drops the local tokens whatever the
 * server answers.
 */
package com.ralvilix.core.data.auth

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.auth.model.SessionMapper
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.auth.model.SessionDetails

/**
 * Opens sessions at [tokenUrl] (guest, password, social and refresh grants) and [registerUrl]
 * (social sign-up) and keeps the token in [tokenManager].
 */
class AuthRepositoryImpl(
    private val tokenUrl: String,
    private val registerUrl: String,
    private val api: AuthApi,
    private val sessionMapper: SessionMapper,
    private val tokenManager: TokenManager,
) : AuthRepository {

    /** A signed-in user keeps the session (the caller then reports USER); otherwise a new guest one. */
    override suspend fun createGuestSession(sessionType: SessionType): Result<Boolean> =
        if (isLoggedIn()) Result.Success(true)
        else session { api.createGuestSession(tokenUrl, mapOf("grant_type" to "guest")) }.map { true }

    /**
     * A password grant. A success returns the new SessionDetails, already saved.
     */
    override suspend fun createUserSession(sessionType: SessionType, userName: String, password: String) =
        session { token(mapOf("grant_type" to "password", "username" to userName, "password" to password)) }

    /**
     * A social grant, which also sends the session type by name, such as GOOGLE.
     */
    override suspend fun createSocialSession(sessionType: SessionType, userName: String, externalIdentifier: String) =
        session {
            token(mapOf("grant_type" to "social", "username" to userName, "session_type" to sessionType.name,
                "external_identifier" to externalIdentifier))
        }

    /**
     * Registering at registerUrl also goes through session, so its answer is mapped and saved like
     * a token answer.
     */
    override suspend fun registerSocialUserSession(socialLoginDetails: SocialLogin) = session {
        val contact = socialLoginDetails.contactDetails
        // Without contact details, the name, email and mobile fields are sent as null. A phone is
        // sent as an object with dialCode and number.
        api.registerSocialSession(registerUrl, mapOf(
            "externalIdentifier" to socialLoginDetails.externalIdentifier,
            "sessionType" to socialLoginDetails.sessionType.name,
            "accessToken" to socialLoginDetails.accessToken,
            "firstName" to contact?.firstName, "lastName" to contact?.lastName, "email" to contact?.email,
            "mobile" to contact?.phone?.let { mapOf("dialCode" to it.extension, "number" to it.number) },
        ))
    }

    override suspend fun refreshAuthToken(sessionType: SessionType): Boolean {
        // No stored refresh token means false, with no request made.
        val refreshToken = tokenManager.getRefreshToken().takeIf { it.isNotEmpty() } ?: return false
        // Only a Success counts. Any other outcome becomes false, and the stored session is left
        // as it was.
        return session { token(mapOf("grant_type" to "refresh_token", "refresh_token" to refreshToken)) } is Result.Success
    }

    override fun isLoggedIn(): Boolean = tokenManager.isLoggedIn()

    /** Ends the session on the server when it can; the tokens here are dropped in any case. */
    override suspend fun logoutUserSession(): Boolean {
        // The result is ignored, so a failed server call still ends the local session.
        NetworkRequestFactory.performRequest { api.logout(tokenUrl) }
        tokenManager.clear()
        return true
    }

    private suspend fun token(body: Map<String, String?>) = api.createSession(tokenUrl, body)

    /** Runs a token request and keeps the session it opens. */
    private suspend fun session(request: suspend () -> Map<String, Any?>): Result<SessionDetails> =
        NetworkRequestFactory.performRequest { sessionMapper.map(request()) }.also {
            // Saving happens before the result goes back, so the caller already sees the new token
            // in the token manager.
            if (it is Result.Success) tokenManager.saveSession(it.data)
        }

    /**
     * Rebuilds each failure case with the same payload under the new type. Only a success runs
     * transform.
     */
    private fun <T, R> Result<T>.map(transform: (T) -> R): Result<R> = when (this) {
        is Result.Success -> Result.Success(transform(data))
        is Result.Error -> Result.Error(error)
        is Result.HttpError -> Result.HttpError(error)
        Result.NetworkError -> Result.NetworkError
        Result.JobCancellationError -> Result.JobCancellationError
    }
}
