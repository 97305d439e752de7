/*
 * Reads and writes the session through SecureTokenStorage under three keys. saveSession writes all
 * of them in one edit, and clear drops every stored value.
 */
package com.ralvilix.core.data

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.SessionDetails

/** The current session: its bearer token, refresh token and [SessionType]. */
class TokenManager(private val storage: SecureTokenStorage) {

    /**
     * An empty string when no token is stored.
     */
    fun getAuthToken(): String = storage.get(ACCESS_TOKEN)

    fun getRefreshToken(): String = storage.get(REFRESH_TOKEN)

    /** GUEST when no session was opened yet. */
    fun getSessionType(): SessionType =
        storage.get(SESSION_TYPE).let { type -> SessionType.values().firstOrNull { it.name == type } } ?: SessionType.GUEST

    /**
     * A stored USER, FACEBOOK or GOOGLE session with a non-empty token counts as signed in; a
     * guest never does.
     */
    fun isLoggedIn(): Boolean = getAuthToken().isNotEmpty() && getSessionType() != SessionType.GUEST

    fun saveSession(session: SessionDetails) {
        // A null refresh token passed to SharedPreferences putString removes that key rather than
        // storing null.
        storage.put(mapOf(ACCESS_TOKEN to session.accessToken, REFRESH_TOKEN to session.refreshToken,
            SESSION_TYPE to session.sessionType.name))
    }

    fun clear() = storage.clear()

    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
        const val SESSION_TYPE = "session_type"
    }
}
