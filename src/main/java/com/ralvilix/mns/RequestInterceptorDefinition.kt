/*
 * Builds a new RequestInterceptor on every resolve, because CoreModule registers it as factory,
 * from the shared TokenManager and the Environment's locale as read at that moment.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.RequestInterceptor
import com.ralvilix.core.data.TokenManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestInterceptorDefinition : Function2<Scope, DefinitionParameters, RequestInterceptor> {
    override fun invoke(scope: Scope, it: DefinitionParameters): RequestInterceptor = RequestInterceptor(scope.get<TokenManager>(), scope.get<Environment>().locale)
}
