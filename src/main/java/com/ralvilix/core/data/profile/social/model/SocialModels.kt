/*
 * Declares the social-login request body, whose three fields are all required, and a mapper that
 * passes the backend's user name string through unchanged.
 */
package com.ralvilix.core.data.profile.social.model

import com.ralvilix.core.data.ModelMapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialRequestBody(
    @Json(name = "externalIdentifier") val externalIdentifier: String,
    @Json(name = "sessionType") val sessionType: String,
    @Json(name = "accessToken") val accessToken: String
)

class SocialMapper : ModelMapper<String, String> {
    override fun map(responseModel: String) = responseModel
}
