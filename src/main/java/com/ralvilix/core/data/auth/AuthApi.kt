package com.ralvilix.core.data.auth

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The auth server. A token request sends the current token when there is one, so a guest's bag
 * and wishlist move to the user who signs in; a new guest session sends none.
 */
interface AuthApi {

    @POST
    suspend fun createSession(@Url url: String, @Body body: Map<String, String?>): Map<String, Any?>

    @Headers("No-Authentication: true")
    @POST
    suspend fun createGuestSession(@Url url: String, @Body body: Map<String, String?>): Map<String, Any?>

    @POST
    suspend fun registerSocialSession(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): Map<String, Any?>

    @DELETE
    suspend fun logout(@Url url: String)
}
