/*
 * Supplies the wishlist API by asking the Koin-registered network request factory to create a
 * service for the WishlistApi interface; definition parameters are ignored.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.wishlist.WishlistApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistApiFactory : (Scope, DefinitionParameters) -> WishlistApi {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): WishlistApi = scope.get<NetworkRequestFactory>().createApiService(WishlistApi::class.java)
}
