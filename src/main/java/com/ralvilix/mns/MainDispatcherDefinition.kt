/*
 * Gives Koin Dispatchers.Main, the UI-thread dispatcher, typed as MainCoroutineDispatcher so
 * callers can also reach its immediate variant.
 */
package com.ralvilix.mns

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainDispatcherDefinition : Function2<Scope, DefinitionParameters, MainCoroutineDispatcher> {
    override fun invoke(scope: Scope, it: DefinitionParameters): MainCoroutineDispatcher = Dispatchers.Main
}
