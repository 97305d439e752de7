/*
 * Builds a StaticLinkAdapter whose item click listener comes from the caller as a definition
 * parameter rather than from the Koin scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.account.adapters.StaticLinkAdapter
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StaticLinkAdapterDefinition : Function2<Scope, DefinitionParameters, StaticLinkAdapter> {
    override fun invoke(
        factory: Scope,
        parameters: DefinitionParameters
    ): StaticLinkAdapter {
        // component1 reads the first parameter, so callers must pass the
        // ItemClickListener<StaticLink> first when requesting the adapter.
        return StaticLinkAdapter(
            parameters.component1<ItemClickListener<StaticLink>>()

        )
    }
}
