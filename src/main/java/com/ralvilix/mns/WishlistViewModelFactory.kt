/*
 * Assembles the wishlist view model from five dependencies resolved from the Koin scope: the
 * wishlist and order repositories, the menu badge manager, the analytics logger and the data
 * cache.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.presentation.wishlist.viewmodel.WishlistViewModel
import com.ralvilix.digital.core.util.DataCaching
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistViewModelFactory : (Scope, DefinitionParameters) -> WishlistViewModel {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): WishlistViewModel {
        // Arguments are positional and must follow the view model constructor's order.
        return WishlistViewModel(
            scope.get<WishlistRepository>(),
            scope.get<OrderRepository>(),
            scope.get<MenuItemBadgeManager>(),
            scope.get<WishListAnalyticsLogger>(),
            scope.get<DataCaching>()
        )
    }
}
