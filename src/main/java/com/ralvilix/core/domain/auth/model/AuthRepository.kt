package com.ralvilix.core.domain.auth.model

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin

/**
 * Guest sessions yield only a Boolean, while user and social sessions yield SessionDetails.
 * refreshAuthToken and logoutUserSession return plain Booleans rather than Result. isLoggedIn is
 * not suspending, so it can be called outside a coroutine.
 */
interface AuthRepository {

    /**
     * creates a new guest session
     */
    suspend fun createGuestSession(
        sessionType: SessionType
    ): Result<Boolean>

    /**
     * creates a user session
     */
    suspend fun createUserSession(
        sessionType: SessionType,
        userName: String,
        password: String
    ): Result<SessionDetails>

    /**
     * creates a social user session
     */
    suspend fun createSocialSession(
        sessionType: SessionType,
        userName: String,
        externalIdentifier: String
    ): Result<SessionDetails>

    /**
     * registers a social user session
     */
    suspend fun registerSocialUserSession(
        socialLoginDetails: SocialLogin
    ): Result<SessionDetails>

    /**
     * refreshes access token
     */
    suspend fun refreshAuthToken(sessionType: SessionType): Boolean

    /**
     * checks if we have a logged in user session
     */
    fun isLoggedIn(): Boolean

    /**
     * logs out a user session
     */
    suspend fun logoutUserSession(): Boolean
}
