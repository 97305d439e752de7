/*
 * Fetches the DataCaching instance from the Koin container reached through the given
 * ComponentCallbacks, deferring the lookup until invoke.
 */
package com.ralvilix.mns.fragment.checkout

import android.content.ComponentCallbacks
import com.ralvilix.digital.core.util.DataCaching
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class DataCachingProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<DataCaching> {
    /**
     * Resolution runs on every invoke; qualifier picks among DataCaching definitions and
     * parameters supply the definition's arguments.
     */
    override fun invoke(): DataCaching =
        callbacks.getKoin().get(DataCaching::class, qualifier, parameters)
}
