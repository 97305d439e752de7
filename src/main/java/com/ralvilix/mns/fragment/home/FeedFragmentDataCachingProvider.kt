/*
 * Fetches a DataCaching from Koin each time it is invoked, so whether calls share one object
 * depends on how the binding is declared.
 */
package com.ralvilix.mns.fragment.home

import android.content.ComponentCallbacks
import com.ralvilix.digital.core.util.DataCaching
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [DataCaching] from the root Koin scope.
 */
class FeedFragmentDataCachingProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?, private val parameters: ParametersDefinition?,
) : () -> DataCaching {
    /**
     * Koin throws if no definition matches the type and qualifier.
     */
    override fun invoke(): DataCaching = callbacks.getKoin().get(qualifier = qualifier, parameters = parameters)
}
