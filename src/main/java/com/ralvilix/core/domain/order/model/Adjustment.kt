package com.ralvilix.core.domain.order.model

import java.io.Serializable

/** A named price change: a promotion or coupon line of an order or a product. */
data class Adjustment(val message: String, val amount: Double) : Serializable
