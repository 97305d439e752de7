/*
 * Declares the suspend operations for reading, registering and updating a profile, changing or
 * resetting a password and saving communication preferences, each returning its value wrapped in
 * the project's Result type.
 */
package com.ralvilix.core.domain.account

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.domain.account.model.Profile

interface ProfileRepository {
    suspend fun registerProfileDetails(profile: Profile): Result<Boolean>
    suspend fun getProfileDetails(): Result<Profile>
    /**
     * Unlike registration, an update yields the resulting Profile rather than a Boolean.
     */
    suspend fun updateProfileDetails(profile: Profile): Result<Profile>
    suspend fun changePassword(currentPassword: String, newPassword: String): Result<Boolean>
    suspend fun sendResetLink(email: String): Result<Boolean>
    suspend fun resetPassword(token: String, password: String): Result<Boolean>
    suspend fun updateCommunicationPreferences(communicationPreference: CommunicationPreference): Result<Boolean>
}
