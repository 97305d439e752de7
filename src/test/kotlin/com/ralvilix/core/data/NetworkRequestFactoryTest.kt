/*
 * Runs single requests through NetworkRequestFactory with the app's own Koin modules and checks
 * the Result and AppState that come out. Each test first starts a server, either a BackendServer
 * or a bare JDK HttpServer. It then calls start with that server's URL, which sets the backend.url
 * system property and restarts Koin so the modules see it; tokenManager is read only after that.
 * tearDown stops Koin and whichever server ran, and clears the property.
 */
package com.ralvilix.core.data

import android.app.Application

import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RuntimeEnvironment
import com.ralvilix.core.base.AppState
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.SessionDetails
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.mns.authModuleDefinition
import com.ralvilix.mns.configModuleDefinition
import com.ralvilix.mns.coreModuleDefinition
import com.ralvilix.mns.coroutineModuleDefinition
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import stub.backend.BackendServer

/** The error paths every request rests on, through NetworkRequestFactory and the token classes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkRequestFactoryTest : KoinComponent {

    interface Api {
        @POST
        suspend fun post(@Url url: String, @Body body: Map<String, String>): MozComResponseEntity<Boolean>

        @GET
        suspend fun get(@Url url: String): MozComResponseEntity<Boolean>
    }

    private var backend: BackendServer? = null
    private var server: HttpServer? = null

    private fun start(url: String) {
        System.setProperty("backend.url", url)
        // Koin is stopped first because startKoin refuses to start a second global context.
        stopKoin()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(coreModuleDefinition, configModuleDefinition, authModuleDefinition, coroutineModuleDefinition)
                .map { module(moduleDeclaration = it) })
        }
    }

    /**
     * Wraps the mapper lambda as a ModelMapper and blocks until getResult gives back a Result,
     * whether success or failure.
     */
    private fun <T> call(mapper: (Boolean) -> T, request: suspend Api.() -> MozComResponseEntity<Boolean>) = runBlocking {
        NetworkRequestFactory.getResult(object : ModelMapper<Boolean, T> {
            override fun map(responseModel: Boolean) = mapper(responseModel)
        }) { NetworkRequestFactory.createApiService(Api::class.java).request() }
    }

    /**
     * A getter, so each use resolves from the Koin context that start made for this test.
     */
    private val tokenManager get() = get<TokenManager>()

    /** A server on this machine answering each path with [handlers]; unknown paths drop the connection. */
    private fun fakeServer(handlers: Map<String, Pair<Int, String>>, hits: MutableMap<String, AtomicInteger>): String {
        // Port 0 lets the system pick a free port, which is read back from address when the URL is
        // built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val path = exchange.requestURI.path
                hits.getOrPut(path) { AtomicInteger() }.incrementAndGet()
                // A path without a handler is still counted. The exchange is then closed before
                // any status is sent, which the client sees as a dropped connection.
                val (status, body) = handlers[path] ?: return@createContext exchange.close()
                val bytes = body.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        return "http://127.0.0.1:${server!!.address.port}/"
    }

    @After
    fun tearDown() {
        stopKoin()
        backend?.stop()
        server?.stop(0)
        System.clearProperty("backend.url")
    }

    @Test
    fun anErrorEnvelopeBecomesAnApiError() {
        backend = BackendServer.start(0)
        start(backend!!.url())
        runBlocking { tokenManager.saveSession(SessionDetails(SessionType.GUEST, "")) }
        val result = call({ it }) { post(Hosts.url("https://api.example/api/v3/users/register"), mapOf("email" to "not-an-address")) }
        assertEquals(Result.Error<Boolean>(ApiError("INVALID_EMAIL", "Please enter a valid e-mail")), result)
        assertEquals(AppState.ERROR, result.appState)
        assertEquals("INVALID_EMAIL", result.appState.error?.errorCode)
    }

    @Test
    fun aDroppedConnectionBecomesANetworkError() {
        val url = fakeServer(emptyMap(), mutableMapOf())
        start(url)
        tokenManager.saveSession(SessionDetails(SessionType.GUEST, "guest-token"))
        val result = call({ it }) { get(Hosts.url("https://api.example/api/v3/home/slots")) }
        assertEquals(Result.NetworkError, result)
        assertEquals(AppState.NO_NETWORK, result.appState)
    }

    @Test
    fun a401BringsANewGuestTokenAndTheCallIsRetriedOnce() {
        val hits = mutableMapOf<String, AtomicInteger>()
        // The brands path always answers 401, so the call can only fail whatever the token, and
        // its hit count shows how many times it was tried.
        val url = fakeServer(mapOf(
            "/auth/v3/token" to (200 to """{"access_token":"new-guest","session_type":"GUEST","refresh_token":"r"}"""),
            "/api/v3/brands" to (401 to """{"success":false,"messages":["Missing, unknown or expired token"],"errorCode":"UNAUTHORIZED"}"""),
        ), hits)
        start(url)
        tokenManager.saveSession(SessionDetails(SessionType.GUEST, "expired"))
        val result = call({ it }) { get(Hosts.url("https://api.example/api/v3/brands")) }
        // One token request and two brands hits: the first 401 leads to a new guest session, the
        // call is sent once more, and the second 401 is not retried.
        assertEquals(1, hits["/auth/v3/token"]?.get())
        assertEquals("the call and its one retry", 2, hits["/api/v3/brands"]?.get())
        assertEquals("new-guest", tokenManager.getAuthToken())
        assertEquals(SessionManager.SessionState.GUEST_SESSION_CREATED,
            get<SessionManager>().sessionState.value)
        // The final failure is expected as an HttpError coded AUTHENTICATION_FAILED, not with the
        // UNAUTHORIZED code from the body.
        assertEquals("AUTHENTICATION_FAILED", (result as Result.HttpError).error.errorCode)
    }
}
