@file:JvmName("LoyaltyMapperKt")

package com.ralvilix.core.data.loyalty.model

/**
 * Mapping functions for Loyalty Point Responses.
 * A value is read as a whole number first, then as a decimal (truncated);
 * anything else, including null, maps to 0.
 */
fun mapLoyaltyPoints(points: String): Long =
    points.toLongOrNull() ?: points.toDoubleOrNull()?.toLong() ?: 0L

/**
 * This follows the same rule as mapLoyaltyPoints but also accepts null. For example "12.9" gives
 * 12, and "abc" or null gives 0.
 */
fun mapLoyaltyPendingPoints(points: String?): Long =
    points?.toLongOrNull() ?: points?.toDoubleOrNull()?.toLong() ?: 0L

fun mapLoyaltyTotalPoints(points: String?): Long =
    points?.toLongOrNull() ?: points?.toDoubleOrNull()?.toLong() ?: 0L

/**
 * "1e3" fails the whole-number parse, then reads as a decimal and gives 1000.
 */
fun mapLoyaltyRedeemedPoints(redeemed: String): Long =
    redeemed.toLongOrNull() ?: redeemed.toDoubleOrNull()?.toLong() ?: 0L
