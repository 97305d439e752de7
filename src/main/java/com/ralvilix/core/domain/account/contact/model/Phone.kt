/*
 * Mutable, serializable phone value split into a nullable extension and a nullable number.
 */
package com.ralvilix.core.domain.account.contact.model

import java.io.Serializable

data class Phone(
    var extension: String?,
    var number: String?
) : Serializable
