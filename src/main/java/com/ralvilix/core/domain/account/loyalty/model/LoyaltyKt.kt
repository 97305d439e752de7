/*
 * Converts between money and loyalty points: earned points come from a sub-total and a ratio, and
 * a point total is formatted as a price string through Formatter.
 */
@file:JvmName("LoyaltyKt")

package com.ralvilix.core.domain.account.loyalty.model

import android.content.Context
import com.ralvilix.digital.core.util.Formatter

/**
 * Negative sub-totals count as zero and the product is truncated, e.g. 19.99 × 2.0 = 39.98 gives
 * 39.
 */
fun getEarnedPoints(
    subTotal: Double,
    earnRatio: Double
): Long = (subTotal.coerceAtLeast(0.0) * earnRatio).toLong()

// loyaltyBurnRatio is currently not applied; points are converted one to one
fun computeCashbackFromPoints(
    context: Context,
    totalPoints: Double,
    loyaltyBurnRatio: Double,
    showDecimalPlaces: Boolean = false,
    currencyResID: Int
): String = Formatter(context).getTotalPrice(totalPoints.div(1), currencyResID, showDecimalPlaces)
