/*
 * Card brands, and the two actions a saved-card row can report.
 */
package com.ralvilix.core.domain.account.card.model

enum class CardType { Visa, MasterCard, Maestro, Amex }

enum class CardClick { Select, Remove }
