package com.ralvilix.core.domain.account.card

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card

interface CardRepository {
    suspend fun getSavedCards(): Result<List<Card>>
    /** Signs a card-saving request for the holder's name; the card data itself goes to the gateway only. */
    suspend fun signCardData(cardHolderName: String): Result<SignedCardResponse>
    /** Answers the id of the deleted card. */
    suspend fun deleteSavedCard(cardId: String): Result<String>
}
