/*
 * Snapshot of a member's loyalty account: point balances, card and barcode data, mobile and
 * validation flag.
 */
package com.ralvilix.core.domain.account.loyalty.model

import java.io.Serializable

data class Loyalty(
    val points: Long,
    val pendingPoints: Long,
    val totalPoints: Long,
    val barcodeUrl: String,
    val cardNumber: String,
    val mobile: String,
    val validated: Boolean,
) : Serializable

