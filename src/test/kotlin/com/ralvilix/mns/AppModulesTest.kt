/*
 * Checks the Koin context as the app's own application starts it. It confirms that the 17 app
 * modules are loaded and that every root-scope definition for a ViewModel, or for a type with
 * Repository in its name, can be created. A BackendServer runs on a free port, and its URL is
 * published as the `backend.url` system property for the duration of the test.
 */
package com.ralvilix.mns

import androidx.lifecycle.ViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendServer

/** Koin as MNSApp starts it (its 17 modules): every view model and repository it declares resolves. */
@RunWith(RobolectricTestRunner::class)
class AppModulesTest {
    /**
     * Port 0 lets the system choose a free port. The server is started as a field so it runs from
     * the moment the test instance is constructed.
     */
    private val backend = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }

    /**
     * The server is stopped and the property cleared so the next test starts its own server.
     */
    @After fun tearDown() { backend.stop(); System.clearProperty("backend.url") }

    @Test fun everyViewModelAndRepositoryResolves() {
        val koin = KoinContextHandler.get()
        val appModules = listOf(coreModule, configModule, authModule, wishlistModule, searchModule, categoryModule, homeModule, brandModule,
            accountModule, orderModule, productModule, storeModule, socialModule, contentModule, deliverySlotsModule, loyaltyModule, coroutineModule)
        assertTrue(koin._modules.containsAll(appModules))
        // Only root-scope definitions are considered, filtered by primary type.
        val wanted = koin._scopeRegistry.rootScope._scopeDefinition.definitions.toList().filter {
            ViewModel::class.java.isAssignableFrom(it.primaryType.java) || it.primaryType.java.simpleName.contains("Repository")
        }
        // runCatching keeps going past failures, so the assertion message lists every definition
        // that could not be created, not just the first one.
        val failed = wanted.mapNotNull { d ->
            runCatching { koin.get<Any>(d.primaryType, d.qualifier, null) }.exceptionOrNull()?.let { "${d.primaryType.simpleName}: $it" }
        }
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
        // The lower bound stops the test from passing vacuously if the filter matches few or no
        // definitions.
        assertTrue("${wanted.size} found", wanted.size >= 36)
    }
}
