/*
 * Starts the app's Koin modules against a BackendServer and follows the splash screen's two steps.
 * ConfigViewModel first loads the configuration, then AuthViewModel creates a guest session whose
 * token lands in TokenManager. Both results arrive asynchronously, so each is polled through
 * await.
 */
package com.ralvilix.core.presentation.config.viewmodel

import android.app.Application
import android.os.Looper
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.mns.authModuleDefinition
import com.ralvilix.mns.configModuleDefinition
import com.ralvilix.mns.coreModuleDefinition
import com.ralvilix.mns.coroutineModuleDefinition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.BackendServer

/** What the splash screen waits for: the configuration, fetched on its own, then a guest session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartSessionTest : KoinComponent {

    /**
     * Set in a field initializer, so the property points at this server before the test starts
     * Koin; tearDown clears it.
     */
    private val backend = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
    }

    private fun <T> await(value: () -> T?): T {
        // Each round idles the main looper so posted LiveData updates run, then checks the value
        // and sleeps 25 ms. 200 rounds add up to the 5 s of sleeping that the failure message
        // names.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no value after 5 s")
    }

    @Test
    fun configurationThenGuestSession() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(coreModuleDefinition, configModuleDefinition, authModuleDefinition, coroutineModuleDefinition)
                .map { module(moduleDeclaration = it) })
        }
        val configViewModel = get<ConfigViewModel>()
        val configuration = await { configViewModel.configuration.value }
        // The static links are expected to point at the same server.
        assertTrue(configuration.staticLinks.first().link.startsWith(backend.url()))

        val auth = get<AuthViewModel>()
        auth.createGuestSession()
        assertEquals(SessionType.GUEST, await { auth.guestSessionCreated.value }.peekContent())
        assertTrue(get<TokenManager>().getAuthToken().isNotEmpty())
    }
}
