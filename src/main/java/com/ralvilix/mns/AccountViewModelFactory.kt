/*
 * Builds an AccountViewModel for Koin by resolving its four dependencies from the scope each time
 * invoke runs, and ignores any definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountViewModelFactory : Function2<Scope, DefinitionParameters, AccountViewModel> {
    /**
     * Every one of the four types must have a definition visible to this scope when the view model
     * is requested, or resolution fails here.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ):  AccountViewModel = AccountViewModel(
        (scope.get<ProfileRepository>()),
        (scope.get<AddressRepository>()),
        (scope.get<CardRepository>()),
        (scope.get<AppAnalyticsLogger>())
    )
}
