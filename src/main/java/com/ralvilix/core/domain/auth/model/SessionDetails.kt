package com.ralvilix.core.domain.auth.model

import com.ralvilix.core.data.auth.SessionType

/** A session the auth server opened, with its bearer token. */
data class SessionDetails(
    val sessionType: SessionType,
    val accessToken: String,
    val refreshToken: String? = null,
    val userId: String? = null,
    val userName: String? = null,
)
