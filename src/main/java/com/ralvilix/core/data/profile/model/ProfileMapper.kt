/*
 * Maps the profile overview response to the domain Profile, and provides pass-through mappers for
 * the calls that answer a bare Boolean.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.model.Gender
import com.ralvilix.core.domain.account.model.Profile

class ProfileMapper : ModelMapper<ProfileOverviewResponse, Profile> {
    override fun map(responseModel: ProfileOverviewResponse): Profile = with(responseModel) {
        // A missing title becomes an empty salutation, and missing flags become false. Gender
        // matches an enum name ignoring case and is null when nothing matches. points is parsed as
        // a decimal string and truncated, so "120.9" gives 120, while "abc" or null gives null.
        // Phone gets null parts when mobileNumber is absent, and password is never taken from the
        // response.
        Profile(
            salutation = title.orEmpty(),
            contactDetails = ContactDetails(firstName, lastName, email, Phone(mobileNumber?.dialCode, mobileNumber?.number)),
            gender = Gender.values().firstOrNull { it.name.equals(gender, true) },
            dob = dateOfBirth,
            isLoyaltyLinked = loyaltyLinked ?: false,
            loyaltyPoints = points?.toDoubleOrNull()?.toLong(),
            password = null,
            enableSMS = receiveSMSNotifications ?: false,
            enableEmail = receiveEmailNotifications ?: false,
            nationality = nationality,
            userId = userId
        )
    }
}

/** The register, change-password and preference calls answer a bare Boolean. */
class RegisterMapper : ModelMapper<Boolean, Boolean> {
    override fun map(responseModel: Boolean) = responseModel
}

class ChangePasswordMapper : ModelMapper<Boolean, Boolean> {
    override fun map(responseModel: Boolean) = responseModel
}

class PreferenceMapper : ModelMapper<Boolean, Boolean> {
    override fun map(responseModel: Boolean) = responseModel
}
