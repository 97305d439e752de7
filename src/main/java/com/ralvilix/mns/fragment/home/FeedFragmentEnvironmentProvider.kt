/*
 * Looks up the Environment through the Koin instance reached from the given ComponentCallbacks, at
 * each invoke rather than at construction.
 */
package com.ralvilix.mns.fragment.home

import android.content.ComponentCallbacks
import com.ralvilix.core.data.Environment
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [Environment] from the root Koin scope.
 */
class FeedFragmentEnvironmentProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?, private val parameters: ParametersDefinition?,
) : () -> Environment {
    /**
     * Whether each call yields the same Environment depends on its Koin definition being single or
     * factory.
     */
    override fun invoke(): Environment = callbacks.getKoin().get(qualifier = qualifier, parameters = parameters)
}
