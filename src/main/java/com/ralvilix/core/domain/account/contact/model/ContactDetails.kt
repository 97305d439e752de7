/*
 * Holds a contact's name, email and phone, and derives a display name and a mobile string from
 * them.
 */
package com.ralvilix.core.domain.account.contact.model

import java.io.Serializable

data class ContactDetails(val firstName: String,val lastName: String,val email: String,var phone: Phone) : Serializable {
    /**
     * Trim drops the joining space when a part is empty, e.g. "Ann" and "" gives "Ann".
     */
    val fullName = "$firstName $lastName".trim()
    /**
     * Computed once at construction, so later changes to phone are not reflected here; null parts
     * contribute nothing.
     */
    val mobileNumber = "${phone.extension ?: ""}${phone.number ?: ""}"
}
