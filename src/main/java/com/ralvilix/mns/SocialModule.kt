/*
 * Defines the social-login wiring: a shared SocialLoginApi from NetworkRequestFactory, a fresh
 * SocialMapper per request, one SocialRepository and its SocialViewModel.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.social.SocialLoginApi
import com.ralvilix.core.data.profile.social.SocialRepositoryImpl
import com.ralvilix.core.data.profile.social.model.SocialMapper
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.presentation.account.social.viewmodel.SocialViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Because this is a Module receiver lambda rather than a module, these definitions register only
 * once it is applied to a Module instance.
 */
internal val socialModuleDefinition: Module.() -> Unit = {

    single { get<NetworkRequestFactory>()
        .createApiService(SocialLoginApi::class.java) }
    factory { SocialMapper() }
    single { SocialRepositoryImpl(get(), get()) as SocialRepository }

    viewModel {SocialViewModel(get()) }
}
