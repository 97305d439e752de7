/*
 * Koin definition function that builds a new BulletPointAdapter with no dependencies, so the scope
 * and parameters go unused.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.details.adapters.BulletPointAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BulletPointAdapterFactory : (Scope, DefinitionParameters) -> BulletPointAdapter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = BulletPointAdapter()
}
