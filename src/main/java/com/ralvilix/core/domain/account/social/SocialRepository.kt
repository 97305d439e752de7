package com.ralvilix.core.domain.account.social

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.social.model.SocialLogin

interface SocialRepository {
    /** The user name of the account linked to this social login. */
    suspend fun getUser(socialLogin: SocialLogin): Result<String>
}
