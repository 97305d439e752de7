package com.ralvilix.digital.core.model.user

/**
 * The card scheme found from a card number's first digits: [type] is a CardType name, [lengths]
 * the valid number lengths.
 */
data class CardConfig(val type: String, val prefix: Regex, val lengths: IntRange) {
    companion object {
        val all = listOf(
            CardConfig("Visa", Regex("^4"), 13..19),
            CardConfig("MasterCard", Regex("^(5[1-5]|2(2[2-9]|[3-6]|7[01]|720))"), 16..16),
            CardConfig("Amex", Regex("^3[47]"), 15..15),
        )

        fun of(number: String): CardConfig? = all.firstOrNull { it.prefix.containsMatchIn(number) }
    }
}
