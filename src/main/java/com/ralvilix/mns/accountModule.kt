/*
 * Registers with Koin the account feature's dependencies: profile, address and card APIs, their
 * mappers, repositories, list adapters and the account view model. APIs and repositories are
 * singletons built lazily on first lookup, while mappers and adapters are factories that yield a
 * new instance per lookup. The profile repository pulls its API and five mappers from this same
 * container, so all of them must be resolvable when it is first requested.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.ProfileApi
import com.ralvilix.core.data.profile.ProfileRepositoryImpl
import com.ralvilix.core.data.profile.address.AddressApi
import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import com.ralvilix.core.data.profile.address.model.AddressListMapper
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.data.profile.card.CardsApi
import com.ralvilix.core.data.profile.card.model.CardMapper
import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileMapper
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.presentation.account.address.adapters.AddressListAdapter
import com.ralvilix.core.presentation.account.card.adapters.SavedCardsAdapter
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Being internal, this module is visible only within its compilation unit, and it must be loaded
 * into a started Koin application before any lookup succeeds.
 */
internal val accountModule = module {
    // With createdAtStart = false the API is built on first request rather than at startup, then
    // reused for later lookups.
    single<ProfileApi>(createdAtStart = false) { profileApiDefinition() }

    // Because the repository is a singleton, it keeps the mapper instances it received when first
    // created, even though each get here makes a new one.
    factory { ProfileMapper() }
    factory { ProfileUpdateMapper() }
    factory { ChangePasswordMapper() }
    factory { RegisterMapper() }
    factory { PreferenceMapper() }

    // Binding to the interface type means callers must ask for ProfileRepository; a lookup of
    // ProfileRepositoryImpl would not match this definition.
    single<ProfileRepository>(createdAtStart = false) {
        ProfileRepositoryImpl(
            get<ProfileApi>(),
            get<ProfileMapper>(),
            get<ProfileUpdateMapper>(),
            get<ChangePasswordMapper>(),
            get<RegisterMapper>(),
            get<PreferenceMapper>()
        )
    }

    // Address
    single<AddressApi>(createdAtStart = false) { get<NetworkRequestFactory>().createApiService(AddressApi::class.java) }
    factory { AddressMapper() }
    factory<AddressListMapper> { addressListMapperDefinition() }
    factory<AddressDeleteMapper> { addressDeleteMapperDefinition() }
    single<AddressRepository>(createdAtStart = false) { addressRepositoryDefinition() }
    // As a factory, each consumer gets its own adapter instead of sharing one list state.
    factory<AddressListAdapter> { addressListAdapterDefinition() }

    // Cards
    single<CardsApi>(createdAtStart = false) { cardsApiDefinition() }
    factory<CardMapper> { cardMapperDefinition() }
    factory<SignedCardMapper> { signedCardMapperDefinition() }
    factory<DeleteCardMapper> { deleteCardMapperDefinition() }
    single<CardRepository>(createdAtStart = false) { cardRepositoryDefinition() }
    factory<SavedCardsAdapter> { savedCardsAdapterDefinition() }

    // The viewModel DSL ties each instance to the lifecycle of the owner that requests it.
    viewModel<AccountViewModel> { accountViewModelDefinition() }
}
