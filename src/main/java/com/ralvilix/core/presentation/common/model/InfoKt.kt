/*
 * Turns a card into an Info row: the name on the card becomes the title, the subtitle holds its
 * last digits and expiry, and the icon depends on the card type.
 */
@file:JvmName("InfoKt")

package com.ralvilix.core.presentation.common.model

import android.content.Context

import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.digital.core.R

fun mapCardInfo(context: Context, card: Card): Info {
    return Info(
        title = card.nameOnCard,
        subtitle = String.format(
            context.resources.getString(R.string.card_subtitle), card.cardEndsWith , card.expiry
        ),
        drawableResId = getCardIconId(card.cardType)
    )
}

/**
 * Every card type other than Amex and MasterCard falls back to the visa drawable.
 */
fun getCardIconId(cardType: CardType) = when (cardType) {
    CardType.Amex -> R.drawable.amex
    CardType.MasterCard -> R.drawable.mastercard
    else -> R.drawable.visa
}
