/*
 * Starts a BackendServer and wires a hand-built Koin graph of network pieces plus the order
 * module. It then opens a guest session by posting straight to the token endpoint and runs one
 * basket scenario through OrderRepository. The backend URL property is set before Koin starts, and
 * the session is saved before the repository is resolved.
 */
package com.ralvilix.core.data.order

import android.app.Application
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.SecureTokenStorage
import com.ralvilix.core.data.TokenAuthenticator
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.RequestInterceptor
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.auth.model.SessionDetails
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.mns.EnvironmentDefinition
import com.ralvilix.mns.NetworkRequestFactoryDefinition
import com.ralvilix.mns.orderModuleDefinition
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** The basket's rules through the order repository against the backend stand-in, as a guest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasketRulesTest {
    private lateinit var backend: BackendServer
    private lateinit var repo: OrderRepository

    @Before
    fun setUp() {
        // Port 0 picks a free port, and its URL goes into backend.url before Koin starts, so
        // anything reading the property later sees this server.
        backend = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }
        val app = RuntimeEnvironment.getApplication()
        val koin = startKoin {
            androidContext(app)
            modules(module {
                single(definition = EnvironmentDefinition)
                single { SecureTokenStorage(app) }
                // Definitions marked single give one shared instance for the whole test; factory
                // definitions give a new one on each injection.
                single { TokenManager(get()) }
                factory { RequestInterceptor(get(), "en") }
                factory { TokenAuthenticator(get()) }
                single { Moshi.Builder().build() }
                single { NetworkRequestFactoryDefinition(this, it) }
                factory { StoreMapper() }
            }, module(moduleDeclaration = orderModuleDefinition))
        }.koin
        // A guest session, as the app opens one on its first start.
        val token = (URL(backend.url() + "auth/v3/token").openConnection() as HttpURLConnection).run {
            // doOutput has to be set before outputStream can be written. The body is an empty JSON
            // object.
            requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
            outputStream.write("{}".toByteArray())
            // The access token is pulled out with a regex, and the !! fails setup when the answer
            // has none.
            Regex("\"access_token\":\"([^\"]+)\"").find(inputStream.reader().readText())!!.groupValues[1]
        }
        koin.get<TokenManager>().saveSession(SessionDetails(SessionType.GUEST, token))
        repo = koin.get()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /**
     * Unwraps a Success, or fails the test with the whole result in the message.
     */
    private fun <T> Result<T>.data(): T = (this as? Result.Success ?: error("not a success: $this")).data

    @Test
    fun basketTotalsCouponsAndRemoval() = runBlocking {
        // Below the configuration's minimum the checkout gate stays shut; two lines pass it.
        val small = repo.addToBasket(mapProduct("P102"), 1, "").data()
        // P102 alone leaves the subtotal below minOrder. Adding two of P100 then makes two lines
        // totalling 35.75, at or above it.
        assertTrue(small.subTotal < small.minOrder)
        val basket = repo.addToBasket(mapProduct("P100"), 2, "").data()
        assertEquals(2, basket.productList.size)
        assertEquals(35.75, basket.subTotal, 0.001)
        assertTrue(basket.subTotal >= basket.minOrder)

        // An unknown coupon still comes back as a Success; the refusal and its message sit in the
        // coupon field.
        val bad = repo.applyCoupon("NOSUCHCODE").data()
        assertFalse(bad.coupon.isSuccess)
        assertEquals("This coupon code is not valid", bad.coupon.message)

        val line = basket.productList.first { it.productId == "P100" }
        // The quantity goes up to 4 before the coupon is applied, so the discount is checked
        // against the larger basket: 6.475 off its total, within 0.01.
        val bigger = repo.updateBasketItemQuantity(line, 4, "").data()
        val good = repo.applyCoupon("WELCOME10").data()
        assertTrue(good.coupon.isSuccess)
        assertEquals("WELCOME10", good.order.appliedCoupons.single().couponCode)
        assertEquals(bigger.orderTotal - 6.475, good.order.orderTotal, 0.01)

        // The line to remove is taken from the latest basket answer.
        val removed = repo.removeFromBasket(good.order.productList.first { it.productId == "P102" }).data()
        assertEquals(listOf("P100"), removed.productList.map { it.productId })
    }
}
