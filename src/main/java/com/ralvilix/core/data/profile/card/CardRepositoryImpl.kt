/*
 * Implements CardRepository over CardsApi. Each method makes one API call inside getResult, paired
 * with the injected mapper that turns its payload into the result. The repository keeps no state
 * of its own and leaves all conversion to the mappers.
 */
package com.ralvilix.core.data.profile.card

import com.ralvilix.core.data.NetworkRequestFactory.getResult
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.CardHolderRequestBody
import com.ralvilix.core.data.profile.card.model.CardMapper
import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.domain.account.card.model.Card

internal class CardRepositoryImpl(
    private val cardsApi: CardsApi,
    private val cardMapper: CardMapper,
    private val signedCardMapper: SignedCardMapper,
    private val deleteCardMapper: DeleteCardMapper
) : CardRepository {
    override suspend fun getSavedCards(): Result<List<Card>> = getResult(cardMapper) { cardsApi.getSavedCards() }

    /**
     * Wraps the holder name in CardHolderRequestBody. SignedCardMapper returns the signed response
     * unchanged, so callers get the raw gateway data.
     */
    override suspend fun signCardData(cardHolderName: String): Result<SignedCardResponse> =
        getResult(signedCardMapper) { cardsApi.signCardData(CardHolderRequestBody(cardHolderName)) }

    /**
     * DeleteCardMapper hands back the backend's string answer as it is.
     */
    override suspend fun deleteSavedCard(cardId: String): Result<String> =
        getResult(deleteCardMapper) { cardsApi.deleteSavedCard(cardId) }
}
