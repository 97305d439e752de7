/*
 * One loyalty history entry, with the date and points as text, a numeric amount, the store and an
 * optional order id.
 */
package com.ralvilix.core.domain.account.loyalty.model

import com.ralvilix.core.utils.extension.empty
import java.io.Serializable

data class Transactions(
    val date: String,
    val points: String,
    val amount: Double,
    val store: String,
    val orderId: String = String.empty
) : Serializable {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and toString.
     */
    var isSelected: Boolean = false
}
