/*
 * Koin definition that builds a TransactionsMapper without dependencies, creating a new one each
 * time it runs.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.loyalty.model.TransactionsMapper

import org.koin.core.definition.Definition

internal val TransactionsMapperDefinition: Definition<TransactionsMapper> = {
    TransactionsMapper()
}
