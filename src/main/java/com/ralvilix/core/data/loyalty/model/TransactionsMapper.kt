/*
 * Turns each TransactionResponse into a Transactions domain object, parsing amount as a Double.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.loyalty.model.Transactions

class TransactionsMapper() : ModelMapper<List<TransactionResponse>, List<Transactions>>  {

    override fun map(responseModel: List<TransactionResponse>): List<Transactions> =
        responseModel.map {
            Transactions(
                it.billingTime,
                it.pointsIssued,
                it.amount.toDouble(),
                it.store,
                it.orderNo
            )
        }
}
