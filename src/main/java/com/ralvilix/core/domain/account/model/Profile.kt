/*
 * Serializable account profile that bundles contact details, optional personal and loyalty data,
 * and SMS and email preferences.
 */
package com.ralvilix.core.domain.account.model

import com.ralvilix.core.domain.account.contact.model.ContactDetails
import java.io.Serializable

data class Profile(
    val salutation: String,
    val contactDetails: ContactDetails,
    var gender: Gender?,
    var dob: String?,
    val isLoyaltyLinked: Boolean,
    var loyaltyPoints: Long? = null,
    val password: String?,
    var enableSMS: Boolean,
    var enableEmail: Boolean,
    var nationality: String?,
    val userId: String? = null
): Serializable {
    /**
     * Read from contactDetails when the object is built; as a body property it is left out of
     * equals, hashCode and toString.
     */
    val name = contactDetails.fullName
}
