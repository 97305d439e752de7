/*
 * Wires the wishlist repository implementation from the API, the single-wishlist mapper and the
 * mapper for lists of wishlists, all resolved from the Koin scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.wishlist.WishlistApi
import com.ralvilix.core.data.profile.wishlist.WishlistRepositoryImpl
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import com.ralvilix.core.domain.wishlist.WishlistRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistRepositoryFactory : (Scope, DefinitionParameters) -> WishlistRepository {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): WishlistRepository =
        WishlistRepositoryImpl(
            scope.get<WishlistApi>(),
            scope.get<WishlistMapper>(),
            scope.get<WishlistsMapper>()
        )
}
