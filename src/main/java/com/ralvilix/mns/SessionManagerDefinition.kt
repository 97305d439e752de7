/*
 * Builds the single SessionManager around the shared TokenManager, so it sees the same tokens as
 * the interceptor and authenticator.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.utils.SessionManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionManagerDefinition : Function2<Scope, DefinitionParameters, SessionManager> {
    override fun invoke(scope: Scope, it: DefinitionParameters): SessionManager = SessionManager(scope.get<TokenManager>())
}
