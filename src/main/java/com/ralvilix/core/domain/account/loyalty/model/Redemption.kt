/*
 * Request for redeeming points in a store: the points as text, the member's phone, the store and
 * free-text notes.
 */
package com.ralvilix.core.domain.account.loyalty.model

import com.ralvilix.core.domain.account.contact.model.Phone
import java.io.Serializable

data class Redemption (
    val pointsRedeemed: String,
    val phone: Phone,
    val storeId: String,
    val notes: String
): Serializable
