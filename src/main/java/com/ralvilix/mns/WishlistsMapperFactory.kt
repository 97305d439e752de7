/*
 * Builds the mapper for lists of wishlists from the Environment's brand name, as the
 * single-wishlist mapper factory does; definition parameters are ignored.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistsMapperFactory : (Scope, DefinitionParameters) -> WishlistsMapper {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): WishlistsMapper = WishlistsMapper(scope.get<Environment>().brandName)
}
