/*
 * Maps an offline redemption response to the domain OfflineRedemption, keeping only its
 * redemptionId and turning a null id into an empty string.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.loyalty.model.OfflineRedemption

class OfflineRedemptionMapper : ModelMapper<OfflineRedemptionResponse, OfflineRedemption> {
    override fun map(response: OfflineRedemptionResponse): OfflineRedemption {
        return OfflineRedemption(
            redemptionId = response.redemptionId ?: ""
        )
    }
}
