package com.ralvilix.core.data.auth.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.SessionDetails

/**
 * Maps the token answer of the auth server ({access_token, refresh_token, session_type, user_id,
 * username}) to [SessionDetails].
 */
class SessionMapper : ModelMapper<Map<String, Any?>, SessionDetails> {
    override fun map(responseModel: Map<String, Any?>) = SessionDetails(
        sessionType = SessionType.valueOf(responseModel["session_type"].toString().uppercase()),
        accessToken = responseModel["access_token"].toString(),
        refreshToken = responseModel["refresh_token"] as? String,
        userId = responseModel["user_id"] as? String,
        userName = responseModel["username"] as? String,
    )
}
