package com.ralvilix.core.domain.account.social.model

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import java.io.Serializable

/** A sign-in handed back by a social provider: its user id, session type and access token. */
data class SocialLogin(
    val externalIdentifier: String,
    val sessionType: SessionType,
    val accessToken: String,
    val contactDetails: ContactDetails? = null
) : Serializable
