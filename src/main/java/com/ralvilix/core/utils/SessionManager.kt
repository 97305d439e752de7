/*
 * Publishes the current session status as a StateFlow for observers, and each method sets one
 * state. StateFlow ignores a value equal to the current one, so reset back to DEFUALT is what lets
 * the same state be signalled again.
 */
package com.ralvilix.core.utils

import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.auth.SessionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SessionManager(private val tokenManager: TokenManager) {

    private var _sessionState = MutableStateFlow(SessionState.DEFUALT)
    val sessionState = _sessionState as StateFlow<SessionState>

    fun onGuestSessionCreatedAfterTokenExpiry() {
        // Only a GUEST session type changes the state. Any other type leaves it unchanged.
        if (tokenManager.getSessionType() == SessionType.GUEST) {
            _sessionState.value = SessionState.GUEST_SESSION_CREATED
        }
    }

    fun sessionExpired() {
        _sessionState.value = SessionState.SESSION_EXPIRED
    }

    fun guestSessionCreationFailed() {
        _sessionState.value = SessionState.FAILED_TO_CREATE_SESSION
    }

    fun userSessionRefreshed() {
        _sessionState.value = SessionState.SESSION_REFRESHED
    }

    fun reset() {
        _sessionState.value = SessionState.DEFUALT
    }

    enum class SessionState {
        DEFUALT, GUEST_SESSION_CREATED, SESSION_EXPIRED, FAILED_TO_CREATE_SESSION, SESSION_REFRESHED
    }
}
