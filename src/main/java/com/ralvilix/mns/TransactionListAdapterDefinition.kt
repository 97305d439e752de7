/*
 * Koin definition that builds a TransactionListAdapter, and registering it as single or factory
 * decides sharing.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.account.adapters.TransactionListAdapter

import org.koin.core.definition.Definition

internal val TransactionListAdapterDefinition: Definition<TransactionListAdapter> = {
    TransactionListAdapter()
}
