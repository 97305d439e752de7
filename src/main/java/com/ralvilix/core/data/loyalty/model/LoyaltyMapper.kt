/*
 * Converts a parsed loyalty user response into the domain Loyalty model, turning point strings
 * into Long values and replacing missing optional fields with defaults.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.loyalty.model.Loyalty

class LoyaltyMapper : ModelMapper<LoyaltyUserResponse, Loyalty> {
    override fun map(responseModel: LoyaltyUserResponse): Loyalty {
        // Example: points "12.7" gives 12, a null pendingPoints gives 0, and email is dropped.
        return Loyalty(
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
