/*
 * Declares the Retrofit endpoints for the user's profile: registering, reading and updating it,
 * changing, forgetting or resetting a password, and setting communication preferences. Each is a
 * suspend call whose reply is wrapped in MozComResponseEntity. Every payload type here is
 * nullable, so callers must cope with a body that carries no value.
 */
package com.ralvilix.core.data.profile

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.data.profile.model.EmailRequestBody
import com.ralvilix.core.data.profile.model.PasswordRequestBody
import com.ralvilix.core.data.profile.model.ProfileOverviewResponse
import com.ralvilix.core.data.profile.model.ProfileRequestBody
import com.ralvilix.core.data.profile.model.ProfileUpdateResponse
import com.ralvilix.core.data.profile.model.ResetPasswordRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

internal interface ProfileApi {
    @POST("users/register")
    suspend fun registerUserProfile(@Body body: ProfileRequestBody): MozComResponseEntity<Boolean?>

    /**
     * Reading and updating share the users/profile path and differ only by HTTP method.
     */
    @GET("users/profile")
    suspend fun getProfileOverview(): MozComResponseEntity<ProfileOverviewResponse?>

    /**
     * The update sends the same ProfileRequestBody as registration but answers a
     * ProfileUpdateResponse instead of a Boolean.
     */
    @PUT("users/profile")
    suspend fun setProfileOverview(@Body body: ProfileRequestBody): MozComResponseEntity<ProfileUpdateResponse?>

    @PUT("users/password")
    suspend fun changePassword(@Body body: PasswordRequestBody): MozComResponseEntity<Boolean?>

    @PUT("users/preferences")
    suspend fun updateCommunicationPreferences(@Body body: CommunicationPreference): MozComResponseEntity<Boolean?>

    /**
     * The forgot call carries only an email, while the reset call below takes a
     * ResetPasswordRequestBody.
     */
    @POST("users/password/forgot")
    suspend fun sendResetPassword(@Body body: EmailRequestBody): MozComResponseEntity<Boolean?>

    @POST("users/password/reset")
    suspend fun resetPassword(@Body body: ResetPasswordRequestBody): MozComResponseEntity<Boolean?>
}
