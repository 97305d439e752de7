/*
 * Registers the app's infrastructure bindings with Koin, each built by its own definition object
 * that pulls what it needs from the scope. CoreModule is a Function1 over Module, so it can serve
 * as the Module.() -> Unit block, as coreModuleDefinition shows.
 */
package com.ralvilix.mns

import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger

import org.koin.core.module.Module

/** The core module's declarations (the Koin form every module file uses). */
internal val coreModuleDefinition: Module.() -> Unit = CoreModule

/**
 * Provide Infrastructure dependencies
 */
object CoreModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        with(module) {
            // All are singleton except [RequestInterceptor] and [TokenAuthenticator]
            single(definition = SecureTokenStorageDefinition)
            single(definition = EnvironmentDefinition)
            single(definition = TokenManagerDefinition)
            // Because this is a factory, each resolve builds a new interceptor, while the
            // TokenManager it receives is the shared single.
            factory(definition = RequestInterceptorDefinition)
            single(definition = SessionManagerDefinition)
            factory(definition = TokenAuthenticatorDefinition)
            single(definition = NetworkRequestFactoryDefinition)
            single(definition = MoshiDefinition)
            single(definition = MenuItemBadgeManagerDefinition)
            // The type argument binds this entry under AnalyticsService itself, so callers must
            // request that type.
            single<AnalyticsService>(definition = AnalyticsServiceDefinition)
            single<AppAnalyticsLogger>(definition = AppAnalyticsLoggerDefinition)
            single(definition = AppReviewManagerDefinition)
            single(definition = DataCachingDefinition)
        }
    }
}
