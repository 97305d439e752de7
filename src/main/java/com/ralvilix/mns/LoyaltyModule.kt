/*
 * Declares the Koin module for the loyalty feature: a shared API service and repository,
 * per-request mappers and adapter, a use case, and two view models.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.loyalty.LoyaltyApi
import com.ralvilix.core.data.loyalty.LoyaltyRepositoryImpl
import com.ralvilix.core.data.loyalty.model.LoyaltyMapper
import com.ralvilix.core.data.loyalty.model.OTPGenerationMapper
import com.ralvilix.core.data.loyalty.model.OTPMapper
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionMapper
import com.ralvilix.core.data.loyalty.model.TransactionsMapper
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.usecase.LoyaltyUserDetailUseCase
import com.ralvilix.core.presentation.account.adapters.TransactionListAdapter
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.account.viewmodel.RedeemInStoreViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val legacyLoyaltyModule = module {
    // single keeps one LoyaltyApi per Koin container, created on first request from whatever
    // NetworkRequestFactory the container provides.
    single { get<NetworkRequestFactory>().createApiService(LoyaltyApi::class.java) }
    factory { LoyaltyMapper() }
    factory { TransactionsMapper() }
    factory { OTPMapper() }
    factory { OTPGenerationMapper() }
    // Bound to the LoyaltyRepository interface, so callers must ask for that type; each get()
    // resolves by constructor parameter type.
    single<LoyaltyRepository> { LoyaltyRepositoryImpl(get(), get(), get(), get(), get(), get()) }
    // The IoDispatcher qualifier must match a named definition loaded alongside this module, or
    // resolution fails at runtime.
    factory { LoyaltyUserDetailUseCase(get(), get(named("IoDispatcher"))) }
    // viewModel ties the instance to the Android ViewModel lifecycle, so it survives configuration
    // changes.
    viewModel { LoyaltyViewModel(get(), get(), get()) }
    viewModel { RedeemInStoreViewModel() }
    factory { TransactionListAdapter() }
    factory { OfflineRedemptionMapper() }
}
