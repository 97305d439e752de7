package com.ralvilix.core.presentation.account.viewmodel

import com.ralvilix.core.domain.account.card.model.Card
import java.net.URLEncoder

/**
 * The form body posted to the card gateway: every signed field as given, then the card fields the
 * signature leaves out (card_type, card_number, card_expiry_date as MM-YYYY, card_cvn). A saved card
 * has no number here; the signed payment_token stands for it.
 */
fun mapRequestParams(signedData: Map<String, Any?>?, card: Card): String {
    val fields = signedData.orEmpty().mapValues { it.value?.toString().orEmpty() } + mapOf(
        "card_type" to card.cardType.name,
        "card_number" to card.cardNumber.orEmpty().filter(Char::isDigit),
        "card_expiry_date" to "${card.expiryMonth.padStart(2, '0')}-${card.expiryYear}",
        "card_cvn" to card.cvv.orEmpty(),
    )
    return fields.entries.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }
}
