/*
 * Builds the single-wishlist mapper, configured only with the brand name read from the
 * Koin-registered Environment; definition parameters are ignored.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistMapperFactory : (Scope, DefinitionParameters) -> WishlistMapper {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): WishlistMapper = WishlistMapper(scope.get<Environment>().brandName)
}
