/*
 * Result of an offline redemption request, carrying only the identifier of the redemption.
 */
package com.ralvilix.core.domain.account.loyalty.model

import java.io.Serializable

data class OfflineRedemption(
    val redemptionId: String,
): Serializable
