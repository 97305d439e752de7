/*
 * Defers resolving Environment until invoke, then asks Koin through the ComponentCallbacks
 * receiver with the stored qualifier and parameters.
 */
package com.ralvilix.mns.fragment.checkout

import android.content.ComponentCallbacks
import com.ralvilix.core.data.Environment
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class EnvironmentProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<Environment> {
    /**
     * Koin throws if no Environment definition matches the qualifier.
     */
    override fun invoke(): Environment =
        callbacks.getKoin().get(Environment::class, qualifier, parameters)
}
