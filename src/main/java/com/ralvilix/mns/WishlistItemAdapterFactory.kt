/*
 * Creates a wishlist item adapter whose product click listener comes from the caller's definition
 * parameters instead of the scope, so each injection site supplies its own listener.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.wishlist.WishlistItemAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistItemAdapterFactory : (Scope, DefinitionParameters) -> WishlistItemAdapter {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): WishlistItemAdapter = WishlistItemAdapter(parameters.component1<ItemClickListener<Product>>())
}
