/*
 * Models a stored payment card with derived display values fixed at construction; cvv, saveCard,
 * isSelected and cardClick stay mutable.
 */
package com.ralvilix.core.domain.account.card.model

import java.io.Serializable

data class Card(
    val id: String,
    val nameOnCard: String,
    val cardNumber: String?,
    val maskedCardNumber: String,
    val cardType: CardType,
    val expiryMonth: String,
    val expiryYear: String,
    var cvv: String? = null,
    var saveCard: Boolean = false,
) : Serializable {

    var isSelected: Boolean = false
    /**
     * Lowercasing first lets the x removal also catch uppercase X, so "XXXX-XXXX-XXXX-1234"
     * becomes "1234".
     */
    val cardEndsWith: String = maskedCardNumber
        .lowercase()
        .replace("x", "", false)
        .replace("-", "", false)
    val expiry: String = "$expiryMonth/$expiryYear"
    var cardClick: CardClick = CardClick.Select


    companion object {
        const val CARD_TYPE_VISA = "Visa"
        const val CARD_TYPE_MASTERCARD = "MasterCard"
        const val CARD_TYPE_MAESTRO = "Maestro"
        const val CARD_TYPE_AMEX = "Amex"
    }
}
