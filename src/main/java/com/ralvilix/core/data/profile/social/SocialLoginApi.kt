package com.ralvilix.core.data.profile.social

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.social.model.SocialRequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface SocialLoginApi {
    /** Answers the user name of the account linked to the social login. */
    @POST("social/user")
    suspend fun getUser(@Body body: SocialRequestBody): MozComResponseEntity<String?>
}
