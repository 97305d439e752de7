/*
 * Builds a new TokenAuthenticator on every resolve, because CoreModule registers it as factory,
 * each wrapping the one singleton TokenManager.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.TokenAuthenticator
import com.ralvilix.core.data.TokenManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TokenAuthenticatorDefinition : Function2<Scope, DefinitionParameters, TokenAuthenticator> {
    override fun invoke(scope: Scope, it: DefinitionParameters): TokenAuthenticator = TokenAuthenticator(scope.get<TokenManager>())
}
