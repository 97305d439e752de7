/*
 * Carries the URL, parameter string and device fingerprint id of a card-saving request.
 */
package com.ralvilix.core.domain.account.card.model

import java.io.Serializable

data class SaveCardRequest(
    val requestUrl: String,
    val requestParams: String,
    val deviceFingerPrintId: String
) : Serializable
