/*
 * Calls the store and wishlist repositories directly, with no screens, against a local
 * BackendServer. Field order matters: the server starts on a free port and its URL goes into
 * backend.url before Koin starts with the app's core and auth modules. The repositories take their
 * API services from the NetworkRequestFactory that Koin provides. Each test gets a fresh instance
 * of this class, so Koin and the server start for every test and tearDown stops both and clears
 * the property.
 */
package com.ralvilix.mns.wishstore

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.wishlist.WishlistApi
import com.ralvilix.core.data.profile.wishlist.WishlistRepositoryImpl
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import com.ralvilix.core.data.store.StoreRepositoryImpl
import com.ralvilix.core.data.store.StoresApi
import com.ralvilix.core.data.store.model.AreaMapper
import com.ralvilix.core.data.store.model.CityMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.mns.CoreModule
import com.ralvilix.mns.authModuleDefinition
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.backend.BackendServer

/** The stores, cities, areas and wishlist calls, through the app's repositories, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoresAndWishlistTest {
    private val backend = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }
    /**
     * Koin refuses a second start while one is running, so stopKoin in tearDown must run before
     * the next test builds its instance.
     */
    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(module(moduleDeclaration = CoreModule), module(moduleDeclaration = authModuleDefinition))
    }.koin
    private val network = koin.get<NetworkRequestFactory>()

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
    }

    /**
     * Unwraps a success; any other result fails the test and prints that result.
     */
    private fun <T> Result<T>.data() = (this as? Result.Success)?.data ?: throw AssertionError("not a success: $this")

    @Test
    fun storesByCityAndTheAreasOfACity() = runBlocking {
        val repository = StoreRepositoryImpl(network.createApiService(StoresApi::class.java), StoreMapper(),
            CityMapper(), AreaMapper(), koin.get<Environment>())
        val stores = repository.getStores().data()
        // The order of the backend's list is kept, and cities come from each store's address,
        // through its area.
        assertEquals(listOf("Dubai Mall", "Dubai Marina", "Abu Dhabi Corniche"), stores.map { it.name })
        assertEquals(listOf("Dubai", "Abu Dhabi"), stores.map { it.address.area.city.name }.distinct())
        // Coordinates are compared within 1e-6.
        assertEquals(24.4764, stores[2].latitude, 1e-6)
        // Opening hours are a map keyed by a day range.
        assertEquals("10:00 - 23:00", stores[0].openingHours["Saturday - Wednesday"])
        assertEquals(listOf("Dubai", "Abu Dhabi", "Sharjah"), repository.getCities("AE").data().map { it.name })
        val areas = repository.getAreas("DXB").data()
        // Of the areas of DXB, only Hatta is marked restricted.
        assertEquals(listOf("Hatta"), areas.filter { it.isRestricted }.map { it.name })
        // A delta of 0.0 means the extra delivery cost must be exactly 5.0.
        assertEquals(5.0, areas.first { it.name == "JBR" }.extraDeliveryCost, 0.0)
        // An unknown city is the backend's error, with its message.
        assertEquals("Unknown city", (repository.getAreas("XXX") as Result.Error).error.errorMessage)
    }

    @Test
    fun removingAProductNotInTheWishlistIsTheBackendsError() = runBlocking {
        val repository = WishlistRepositoryImpl(network.createApiService(WishlistApi::class.java),
            WishlistMapper(koin.get<Environment>().brandName), WishlistsMapper(koin.get<Environment>().brandName))
        // The wishlist may be null, so !! fails the test if none comes back.
        val wishlist = repository.getWishlist("S1").data()!!
        // P100 is not in this wishlist, so the removal comes back as Result.Error rather than
        // throwing.
        val error = repository.removeFromWishlist(mapProduct("P100"), wishlist.id, "S1") as Result.Error
        assertEquals("This item is not in your wishlist", error.error.errorMessage)
    }
}
