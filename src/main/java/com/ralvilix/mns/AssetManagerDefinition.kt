/*
 * Supplies Koin with the application's AssetManager, taken from the Android application registered
 * in the scope; the definition parameters are ignored.
 */
package com.ralvilix.mns

import android.content.res.AssetManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AssetManagerDefinition : Function2<Scope, DefinitionParameters, AssetManager> {
    override fun invoke(factory: Scope, parameters: DefinitionParameters): AssetManager {
        return factory.androidApplication().assets
    }
}
