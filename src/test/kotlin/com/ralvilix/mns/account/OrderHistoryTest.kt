/*
 * Tests OrderListView on its own, outside the app. Koin is started in the constructor with five
 * module definitions, and a BackendServer serves on a free port. `history` signs a user in through
 * AuthRepository and hosts the list in a plain AppCompatActivity. It feeds the list the paged
 * orders from OrderViewModel.getOrders, and `idle` pumps the main looper while background work
 * completes. `tearDown` stops Koin and the server and clears the URL property, so the next test's
 * instance starts fresh.
 */
package com.ralvilix.mns.account

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.authModuleDefinition
import com.ralvilix.mns.component.account.OrderListView
import com.ralvilix.mns.coreModuleDefinition
import com.ralvilix.mns.coroutineModuleDefinition
import com.ralvilix.mns.orderModuleDefinition
import com.ralvilix.mns.storeModuleDefinition
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.BackendServer
import java.time.Duration

/** The order history list (OrderListView, fed by OrderViewModel.getOrders) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderHistoryTest : KoinComponent {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server on a new port.
     */
    private val backend = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }

    /**
     * Koin starts at construction, which is before any test method runs.
     */
    init {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(coreModuleDefinition, authModuleDefinition, coroutineModuleDefinition, orderModuleDefinition, storeModuleDefinition)
                .map { module(moduleDeclaration = it) })
        }
    }

    @After fun tearDown() { stopKoin(); backend.stop(); System.clearProperty("backend.url") }

    /**
     * Advances the main looper by 50 ms of fake time and sleeps 20 ms of real time on each pass,
     * so work on other threads can finish and post back. Each pass takes at least 20 ms, so the
     * default 1500 ms runs at most 75 passes.
     */
    private fun idle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
    }

    /** Signs [email] in, shows its history list, scrolls to the end; returns the list and the selected order. */
    private fun history(email: String): Pair<OrderListView, Array<Order?>> {
        // The session is created before the view model is fetched, so its order requests are made
        // as this user.
        runBlocking { get<AuthRepository>().createUserSession(SessionType.USER, email, "Passw0rd!") }
        // The theme is set before `setup`, so the list's views inflate with AppTheme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // A one-element array lets the click lambda pass out the order that was selected.
        val selected = arrayOfNulls<Order>(1)
        val list = OrderListView(activity).apply { build({ selected[0] = it }) }
        activity.setContentView(list)
        val viewModel = get<OrderViewModel>()
        // Collection is tied to the activity's lifecycle, and collectLatest submits each new page
        // set to the list's adapter.
        activity.lifecycleScope.launch { viewModel.getOrders().collectLatest { list.submitList(it) } }
        idle()
        // Scrolling to the last loaded row makes the list request the next page. The second `idle`
        // lets that page arrive.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        return list to selected
    }

    @Test fun historyPagesThroughAllOrdersAndOpensOne() {
        val (list, selected) = history("pat.regular@example.com")
        // 21 rows means every page of this user's orders was loaded.
        assertEquals(21, list.adapter!!.itemCount)
        list.scrollToPosition(0)
        idle(300)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        // Clicking the first row must pass its own order to the callback, which shows as the same
        // order number the row displays.
        assertEquals("Order no. ${selected[0]!!.orderNo}", row.findViewById<TextView>(R.id.orderNo).text.toString())
    }

    @Test fun noOrdersShowsAnEmptyList() {
        // A user with no orders gets an adapter with zero rows.
        assertEquals(0, history("alex.new@example.com").first.adapter!!.itemCount)
    }
}
