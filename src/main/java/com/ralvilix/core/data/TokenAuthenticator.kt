package com.ralvilix.core.data

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.utils.SessionManager
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * How many new sessions the authenticator may still open before a request with a token goes out
 * again ([RequestInterceptor] refills it), so a server that keeps refusing cannot loop.
 */
val requestLoopCount = AtomicInteger(3)

/**
 * On a 401 opens a new session (a refreshed one for a signed-in user when it can, else a guest one),
 * tells [SessionManager] and retries the request once with the new token.
 */
internal class TokenAuthenticator(private val tokenManager: TokenManager) : Authenticator, KoinComponent {

    private val authRepository: AuthRepository get() = get()
    private val sessionManager: SessionManager get() = get()

    override fun authenticate(route: Route?, response: Response): Request? = synchronized(this) {
        if (response.priorResponse != null) return null
        val sentToken = response.request.header(AUTHORIZATION)?.removePrefix(BEARER)
        // Another request already replaced the token this one was refused with.
        if (sentToken == null || sentToken == tokenManager.getAuthToken()) {
            if (requestLoopCount.getAndDecrement() <= 0) return null
            val sessionType = tokenManager.getSessionType()
            val refreshed = sessionType != SessionType.GUEST && runBlocking { authRepository.refreshAuthToken(sessionType) }
            if (refreshed) {
                sessionManager.userSessionRefreshed()
            } else if (runBlocking { tokenManager.clear(); authRepository.createGuestSession(SessionType.GUEST) } is Result.Success) {
                sessionManager.onGuestSessionCreatedAfterTokenExpiry()
            } else {
                sessionManager.guestSessionCreationFailed()
                return null
            }
        }
        response.request.newBuilder().header(AUTHORIZATION, BEARER + tokenManager.getAuthToken()).build()
    }

    companion object {
        const val AUTHORIZATION = "Authorization"
        const val BEARER = "Bearer "
    }
}
