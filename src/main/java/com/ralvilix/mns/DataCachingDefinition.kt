/*
 * Koin definition that constructs DataCaching from the Android application, which must be given to
 * Koin at startup.
 */
package com.ralvilix.mns

import com.ralvilix.digital.core.util.DataCaching
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DataCachingDefinition:
    Scope.(DefinitionParameters) -> DataCaching = {
    DataCaching(androidApplication())
}
