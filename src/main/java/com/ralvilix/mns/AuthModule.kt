/*
 * Builds the authentication dependency graph as a Koin module body: one shared AuthApi and one
 * shared AuthRepository, a fresh SessionMapper for each lookup, and a view model wired to that
 * repository.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Hosts
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.auth.AuthApi
import com.ralvilix.core.data.auth.AuthRepositoryImpl
import com.ralvilix.core.data.auth.model.SessionMapper
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal val authModuleDefinition: Module.() -> Unit = {
    single<AuthApi> {
        // Created on first lookup, then shared by the repository and every other consumer.
        get<NetworkRequestFactory>().createApiService(AuthApi::class.java)
    }
    factory { SessionMapper() }

    single<AuthRepository> {
        // Each get() argument is resolved by type, so tokenManager needs a matching binding in the
        // container.
        AuthRepositoryImpl(
            tokenUrl = Hosts.url("https://cas.store.example/auth/v3/token"),
            registerUrl = Hosts.url("https://cas.store.example/auth/v3/oAuth/register"),
            api = get(),
            sessionMapper = get(),
            tokenManager = get(),
        )
    }

    viewModel {
        AuthViewModel(
            authRepository = get(),
            appAnalyticsLogger = get(),
        )
    }
}
