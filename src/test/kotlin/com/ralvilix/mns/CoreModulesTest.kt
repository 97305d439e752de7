/*
 * Starts Koin by hand with only the core, config, auth and coroutine module definitions, then
 * requests each type they declare. Any definition that cannot be built throws from `get`, which
 * fails the test. Because Koin is started per test, `stopKoin` after each one lets a later
 * `startKoin` in the same process begin from an empty context.
 */
package com.ralvilix.mns

import android.app.Application
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.RequestInterceptor
import com.ralvilix.core.data.TokenAuthenticator
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.presentation.account.adapters.StaticLinkAdapter
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.review.AppReviewManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The core, config, auth and coroutine modules give every type they declare. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreModulesTest : KoinComponent {

    @After
    fun tearDown() {
        // Without this step, the next `startKoin` in the process would find a context already
        // started.
        stopKoin()
    }

    @Test
    fun coreConfigAuthAndCoroutineModulesResolve() {
        // Koin is started here because the configured application is a plain Application, which
        // starts no Koin of its own.
        startKoin {
            // The application is registered as the Android context, so definitions that need a
            // Context can resolve it.
            androidContext(RuntimeEnvironment.getApplication())
            // Each definition is a module-declaration lambda. Wrapping it with `module` turns it
            // into a Koin module.
            modules(listOf(coreModuleDefinition, configModuleDefinition, authModuleDefinition, coroutineModuleDefinition)
                .map { module(moduleDeclaration = it) })
        }
        // Each `get` builds its type together with everything that type depends on. A missing
        // binding anywhere in that chain fails at this point.
        get<Environment>(); get<NetworkRequestFactory>(); get<RequestInterceptor>(); get<TokenAuthenticator>()
        get<SessionManager>(); get<MenuItemBadgeManager>(); get<AppAnalyticsLogger>(); get<AppReviewManager>(); get<DataCaching>()
        get<ConfigRepository>(); get<ConfigViewModel>(); get<AuthRepository>(); get<AuthViewModel>()
        // StaticLinkAdapter takes a click listener as a parameter. A no-op listener is enough to
        // prove the adapter can be created.
        get<StaticLinkAdapter> { parametersOf(object : ItemClickListener<StaticLink> { override fun onItemSelected(item: StaticLink) = Unit }) }
        // The dispatchers are bound under names, so each lookup must use exactly the qualifier the
        // definitions declare.
        get<CoroutineDispatcher>(named("IoDispatcher")); get<CoroutineDispatcher>(named("DefaultDispatcher"))
        get<MainCoroutineDispatcher>(named("MainDispatcher"))
    }
}
