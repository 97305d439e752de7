/*
 * Implements ProfileRepository on top of ProfileApi: each suspend method builds a request body
 * from its arguments, awaits one API call and turns the response into a Result. Most methods count
 * a response as successful only when isSuccess is set and responseData is present, and then pass
 * the payload through that endpoint's mapper. resetPassword checks isSuccess alone, and
 * sendResetLink does not read the response at all. Server failures become Result.Error with an
 * ApiError, and any thrown exception is passed to NetworkRequestFactory.handleException, whose
 * return value becomes the method's result. The class holds only injected, read-only dependencies,
 * so its methods can be called in any order.
 */
package com.ralvilix.core.data.profile

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.data.profile.model.EmailRequestBody
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.data.profile.model.PasswordRequestBody
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileMapper
import com.ralvilix.core.data.profile.model.ProfileRequestBody
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.data.profile.model.ResetPasswordRequestBody
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.model.Profile
import com.orhanobut.logger.Logger

/**
 * Each endpoint has its own mapper. profileMapper handles the overview read, profileUpdateMapper the update, changePasswordMapper
 * the password change, registerMapper registration and preferenceMapper preferences.
 */
internal class ProfileRepositoryImpl(
    private val profileApi: ProfileApi,
    private val profileMapper: ProfileMapper,
    private val profileUpdateMapper: ProfileUpdateMapper,
    private val changePasswordMapper: ChangePasswordMapper,
    private val registerMapper: RegisterMapper,
    private val preferenceMapper: PreferenceMapper
) : ProfileRepository {

    /**
     * Registration sends the password and the email and SMS opt-in flags, but no salutation, birth
     * date or gender. The email is lowercased before sending, so a mixed-case address goes out all
     * lower case. A null email makes email!! throw before any network call, and the catch below
     * routes that exception to handleException.
     */
    override suspend fun registerProfileDetails(profile: Profile): Result<Boolean> {
        return try {
            val request = ProfileRequestBody(
                firstName = profile.contactDetails.firstName,
                lastName = profile.contactDetails.lastName,
                email = profile.contactDetails.email!!.lowercase(),
                mobile = MobileNumber(profile.contactDetails.phone.extension, profile.contactDetails.phone.number),
                password = profile.password,
                enableEmail = profile.enableEmail,
                enableSMS = profile.enableSMS,
                nationality = profile.nationality
            )
            val networkData = profileApi.registerUserProfile(request)
            // Both conditions are needed: because responseData is checked for null here, the
            // responseData!! on the next line is only reached with a non-null value.
            if (networkData.isSuccess && networkData.responseData != null) {
                Result.Success(registerMapper.map(networkData.responseData!!))
            } else {
                // The error code falls back to "DEFAULT_ERROR". The message takes the first server
                // message, then the error code, then "Error string". An empty messages list falls
                // through to the error code.
                Result.Error(
                    ApiError(
                        networkData.error ?: "DEFAULT_ERROR",
                        networkData.messages?.firstOrNull() ?: networkData.error ?: "Error string"
                    )
                )
            }
        } catch (ex: Throwable) {
            // The exception is logged first, so its stack trace is recorded whatever Result
            // handleException produces.
            Logger.e(ex, " <- Exception")
            NetworkRequestFactory.handleException(ex)
        }
    }

    /**
     * This read sends no request body, and profileMapper converts the overview payload into a
     * domain Profile.
     */
    override suspend fun getProfileDetails(): Result<Profile> {
        return try {
            val networkData = profileApi.getProfileOverview()
            if (networkData.isSuccess && networkData.responseData != null) {
                Result.Success(profileMapper.map(networkData.responseData!!))
            } else {
                // Worked example of the shared error rule: error null with messages ["Bad"] gives
                // ApiError("DEFAULT_ERROR", "Bad"), and error "E1" with an empty messages list
                // gives ApiError("E1", "E1").
                Result.Error(
                    ApiError(
                        networkData.error ?: "DEFAULT_ERROR",
                        networkData.messages?.firstOrNull() ?: networkData.error ?: "Error string"
                    )
                )
            }
        } catch (ex: Throwable) {
            Logger.e(ex, " <- Exception")
            NetworkRequestFactory.handleException(ex)
        }
    }

    /**
     * Unlike registration, the update sends salutation, birth date and gender, but no password or
     * opt-in flags. A null gender stays null through gender?.toString(). The profile returned is
     * the one profileUpdateMapper builds from the response, not the profile passed in.
     */
    override suspend fun updateProfileDetails(profile: Profile): Result<Profile> {
        return try {
            val request = ProfileRequestBody(
                salutation = profile.salutation,
                firstName = profile.contactDetails.firstName,
                lastName = profile.contactDetails.lastName,
                email = profile.contactDetails.email!!.lowercase(),
                mobile = MobileNumber(profile.contactDetails.phone.extension, profile.contactDetails.phone.number),
                dateOfBirth = profile.dob,
                gender = profile.gender?.toString(),
                nationality = profile.nationality
            )
            val networkData = profileApi.setProfileOverview(request)
            if (networkData.isSuccess && networkData.responseData != null) {
                Result.Success(profileUpdateMapper.map(networkData.responseData!!))
            } else {
                Result.Error(
                    ApiError(
                        networkData.error ?: "DEFAULT_ERROR",
                        networkData.messages?.firstOrNull() ?: networkData.error ?: "Error string"
                    )
                )
            }
        } catch (ex: Throwable) {
            Logger.e(ex, " <- Exception")
            NetworkRequestFactory.handleException(ex)
        }
    }

    override suspend fun changePassword(
        currentPassword: String,
        newPassword: String
    ): Result<Boolean> {

        return try {
            // Both passwords are passed through unchanged, and this method makes no check on them.
            val request = PasswordRequestBody(currentPassword, newPassword)
            val networkData = profileApi.changePassword(request)
            if (networkData.isSuccess && networkData.responseData != null) {

                // changePasswordMapper turns the response payload into the Boolean carried by
                // Success.
                Result.Success(changePasswordMapper.map(networkData.responseData!!))
            } else {
                Result.Error(
                    ApiError(
                        networkData.error ?: "DEFAULT_ERROR",
                        networkData.messages?.firstOrNull() ?: networkData.error ?: "Error string"
                    )
                )
            }
        } catch (ex: Throwable) {
            Logger.e(ex, " <- Exception")
            NetworkRequestFactory.handleException(ex)
        }

    }

    override suspend fun updateCommunicationPreferences(communicationPreference: CommunicationPreference): Result<Boolean> {

        return try {
            // The CommunicationPreference argument is sent as the request body directly, with no
            // separate request type, and preferenceMapper produces the Boolean result.
            val networkData =
                profileApi.updateCommunicationPreferences(communicationPreference)
            if (networkData.isSuccess && networkData.responseData != null) {
                Result.Success(preferenceMapper.map(networkData.responseData!!))
            } else {
                Result.Error(
                    ApiError(
                        networkData.error ?: "DEFAULT_ERROR",
                        networkData.messages?.firstOrNull() ?: networkData.error ?: "Error string"
                    )
                )
            }
        } catch (ex: Throwable) {
            Logger.e(ex, " <- Exception")
            NetworkRequestFactory.handleException(ex)
        }

    }

    override suspend fun sendResetLink(email: String): Result<Boolean> {

        return try {
            val request = EmailRequestBody(email = email)
            // The response is not read, so Success(true) follows any call that returns normally,
            // and only a thrown exception produces a failure.
            profileApi.sendResetPassword(request)
            Result.Success(true)

        } catch (ex: Throwable) {
            // Unlike the other methods, this one does not log the exception before handing it to
            // handleException.
            NetworkRequestFactory.handleException(ex)
        }
    }

    override suspend fun resetPassword(
        token: String,
        password: String
    ): Result<Boolean> {

        return try {
            val request = ResetPasswordRequestBody(token, password)
            // Only isSuccess is checked here, so a successful response with null responseData
            // still yields Success(true). On failure the message skips the error-code fallback
            // used elsewhere: error "E1" with no messages gives ApiError("E1", "Error string").
            val networkData = profileApi.resetPassword(request)
            // A refused token (used or expired) comes back as success=false and is reported as an Error.
            if (networkData.isSuccess) Result.Success(true)
            else Result.Error(ApiError(networkData.error ?: "DEFAULT_ERROR", networkData.messages?.firstOrNull() ?: "Error string"))

        } catch (ex: Throwable) {
            // This method also skips logging, and its result is whatever handleException returns
            // for the exception.
            NetworkRequestFactory.handleException(ex)
        }
    }
}
