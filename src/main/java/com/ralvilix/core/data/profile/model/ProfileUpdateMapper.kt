/*
 * Turns the server's profile-update response into the domain Profile. Fields the response lacks
 * are filled with fixed values rather than left unset.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.model.Gender
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.utils.extension.getEmpty

class ProfileUpdateMapper : ModelMapper<ProfileUpdateResponse, Profile> {
  override fun map(responseModel: ProfileUpdateResponse): Profile {
    return with(responseModel) {
      // Gender.valueOf matches constant names exactly and throws IllegalArgumentException on any
      // other non-null string. The loyalty, email and SMS flags are always false and password is
      // always null, whatever the server holds.
      Profile(
          salutation = salutation,
          contactDetails = ContactDetails(
              firstName = firstName,
              lastName = lastName,
              email = email,
              phone = Phone(
                  extension = mobile.dialCode ?: String.getEmpty(),
                  number = mobile.number ?: String.getEmpty()
              )
          ),
          gender = gender?.let { Gender.valueOf(it) },
          dob = dateOfBirth,
          isLoyaltyLinked = false,
          password = null,
          enableEmail = false,
          enableSMS = false,
          nationality = nationality ?: String.getEmpty()
      )
    }
  }
}
