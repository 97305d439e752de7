/*
 * Builds a ConfigMapper from the AssetManager and Moshi instances resolved from the Koin scope, so
 * both must be registered before this definition is first resolved.
 */
package com.ralvilix.mns

import android.content.res.AssetManager
import com.ralvilix.core.data.config.model.ConfigMapper
import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfigMapperDefinition : Function2<Scope, DefinitionParameters, ConfigMapper> {
    override fun invoke(factory: Scope, parameters: DefinitionParameters): ConfigMapper {
        val assetManager = factory.get<AssetManager>()
        return ConfigMapper(assetManager, factory.get<Moshi>())
    }
}
