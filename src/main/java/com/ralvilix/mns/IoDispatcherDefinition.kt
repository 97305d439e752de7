/*
 * Gives Koin Dispatchers.IO, the coroutine pool for blocking work such as disk and network calls;
 * parameters are ignored.
 */
package com.ralvilix.mns

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IoDispatcherDefinition : Function2<Scope, DefinitionParameters, CoroutineDispatcher> {
    override fun invoke(scope: Scope, it: DefinitionParameters): CoroutineDispatcher = Dispatchers.IO
}
