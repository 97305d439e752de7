package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.loyalty.model.Loyalty_2

/**
 * Every field of Loyalty_2 is non-null here. Missing optional values get defaults, and unreadable
 * point strings become 0 through the point mappers.
 */
class LoyaltyMapper : ModelMapper<LoyaltyUserResponse, Loyalty_2> {
    override fun map(responseModel: LoyaltyUserResponse): Loyalty_2 {
        return Loyalty_2(
            points = mapLoyaltyPoints(responseModel.points),
            pendingPoints = mapLoyaltyPendingPoints(responseModel.pendingPoints),
            totalPoints = mapLoyaltyTotalPoints(responseModel.totalPoints),
            barcodeUrl = responseModel.barcodeUrl ?: "",
            cardNumber = responseModel.externalId,
            mobile = responseModel.mobile,
            validated = responseModel.validated ?: false
        )
    }
}
