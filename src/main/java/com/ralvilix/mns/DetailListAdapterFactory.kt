/*
 * Koin definition function that returns a new DetailListAdapter from this app's own adapter
 * package and needs no dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.mns.adapter.DetailListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DetailListAdapterFactory : (Scope, DefinitionParameters) -> DetailListAdapter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = DetailListAdapter()
}
