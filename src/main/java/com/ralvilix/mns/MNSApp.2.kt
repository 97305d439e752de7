package com.ralvilix.mns

import com.ralvilix.core.data.profile.wishlist.WishlistApi
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.core.presentation.wishlist.WishlistItemAdapter
import com.ralvilix.core.presentation.wishlist.viewmodel.WishlistViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Singles give one shared instance for the whole container. Factories build a new one on every
 * injection, so mappers are never shared between consumers.
 */
internal val wishlistModule = module {
    single<WishlistApi> { wishlistApiDefinition(get()) }
    factory<WishlistsMapper> { wishlistsMapperDefinition(get(), get(), get(), get()) }
    factory<WishlistMapper> { wishlistMapperDefinition(get(), get()) }
    single<WishlistRepository> { wishlistRepositoryDefinition(get(), get(), get()) }
    single<WishListAnalyticsLogger> { wishListAnalyticsLoggerDefinition(get()) }
    // Scoped to the requesting owner's ViewModelStore, so the same instance is returned across
    // configuration changes of that owner.
    viewModel<WishlistViewModel> { wishlistViewModelDefinition(get(), get()) }
    factory<WishlistItemAdapter> { wishlistItemAdapterDefinition(get()) }
}
