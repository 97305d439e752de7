/*
 * Koin definition that creates LoyaltyApi through the injected NetworkRequestFactory's
 * createApiService.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.loyalty.LoyaltyApi

import org.koin.core.definition.Definition

internal val LoyaltyApiDefinition: Definition<LoyaltyApi> = {
    get<NetworkRequestFactory>().createApiService(LoyaltyApi::class.java)
}
