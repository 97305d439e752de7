package com.ralvilix.core.data.auth

/** Who a session token belongs to: a guest, a signed-in user, or a user signed in through a social account. */
enum class SessionType { GUEST, USER, FACEBOOK, GOOGLE }
