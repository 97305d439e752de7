/*
 * Binds the CardRepository interface to CardRepositoryImpl, so code asking for the interface
 * receives this implementation.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.card.CardRepositoryImpl
import com.ralvilix.core.data.profile.card.CardsApi
import com.ralvilix.core.data.profile.card.model.CardMapper
import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.domain.account.card.CardRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CardRepositoryFactory : Function2<Scope, DefinitionParameters, CardRepository> {
    /**
     * Resolves the cards API and three mappers from the scope in constructor order: CardsApi,
     * CardMapper, SignedCardMapper, DeleteCardMapper. Each must be defined there, and the
     * definition parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): CardRepository = CardRepositoryImpl(
        (scope.get<CardsApi>()),
        (scope.get<CardMapper>()),
        (scope.get<SignedCardMapper>()),
        (scope.get<DeleteCardMapper>())
    )
}
