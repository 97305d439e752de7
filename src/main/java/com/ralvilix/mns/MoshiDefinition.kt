/*
 * Builds a plain Moshi with no custom adapters; CoreModule registers it as single, so every
 * injection shares it.
 */
package com.ralvilix.mns

import com.squareup.moshi.Moshi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MoshiDefinition : Function2<Scope, DefinitionParameters, Moshi> {
    override fun invoke(scope: Scope, it: DefinitionParameters): Moshi = Moshi.Builder().build()
}
