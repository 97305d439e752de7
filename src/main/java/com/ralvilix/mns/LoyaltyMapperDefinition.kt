/*
 * Koin definition that constructs a new LoyaltyMapper with no dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.loyalty.model.LoyaltyMapper

import org.koin.core.definition.Definition

internal val LoyaltyMapperDefinition: Definition<LoyaltyMapper> = {
    LoyaltyMapper()
}
