/*
 * Gives Koin the Dispatchers.Default pool for CPU-bound coroutine work, so consumers receive their
 * dispatcher by injection; parameters are ignored.
 */
package com.ralvilix.mns

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DefaultDispatcherDefinition : Function2<Scope, DefinitionParameters, CoroutineDispatcher> {
    override fun invoke(scope: Scope, it: DefinitionParameters): CoroutineDispatcher = Dispatchers.Default
}
