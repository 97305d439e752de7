/*
 * Builds the singleton TokenManager over the registered SecureTokenStorage; the session manager,
 * interceptor and authenticator all receive this same instance.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.SecureTokenStorage
import com.ralvilix.core.data.TokenManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TokenManagerDefinition : Function2<Scope, DefinitionParameters, TokenManager> {
    override fun invoke(scope: Scope, it: DefinitionParameters): TokenManager = TokenManager(scope.get<SecureTokenStorage>())
}
