/*
 * Exposes loyalty user details as a Flow of Result by passing the repository's flow straight to
 * the FlowUseCase base class, which is given the dispatcher.
 */
package com.ralvilix.core.domain.usecase

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.FlowUseCase
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.Loyalty


import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class LoyaltyUserDetailUseCase(
    private val loyaltyRepository: LoyaltyRepository,
    ioDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, Loyalty>(
    ioDispatcher,
) {
    /**
     * Takes no input, so the parameters are ignored.
     */
    override fun buildUsecase(parameters: Unit?): Flow<Result<Loyalty>> {
        return loyaltyRepository.getUserDetailsFLow()
    }

}
