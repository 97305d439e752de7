/*
 * Koin definition that constructs SecureTokenStorage from the Android application and needs no
 * other dependencies or parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.SecureTokenStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SecureTokenStorageDefinition:
    Scope.(DefinitionParameters) -> SecureTokenStorage = {
    SecureTokenStorage(androidApplication())
}
