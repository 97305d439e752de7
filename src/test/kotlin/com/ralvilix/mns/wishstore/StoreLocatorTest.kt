package com.ralvilix.mns.wishstore

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.UiError
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.CoreModule
import com.ralvilix.mns.authModuleDefinition
import com.ralvilix.mns.fragment.common.StoreLocatorFragment
import com.ralvilix.mns.orderModuleDefinition
import com.ralvilix.mns.storeModuleDefinition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.BackendServer
import java.time.Duration

/** The store locator against the backend stand-in: the list by city, the city filter, a tap puts a marker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreLocatorTest {
    class Host : BaseActivity() {
        override fun initView(savedInstanceState: Bundle?) = Unit
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.parent })
        }
        override fun showProgress() = Unit
        override fun showError(error: UiError?) = Unit
        override fun hideProgress() = Unit
        override fun showEmptyData() = Unit
        override fun showNoNetwork(message: String) = Unit
    }

    private val backend = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }

    init {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(CoreModule, authModuleDefinition, orderModuleDefinition, storeModuleDefinition).map { module(moduleDeclaration = it) })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(root: View, text: String): View {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            find(root, text)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no '$text' in ${texts(root)}")
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.isShown && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun storesByCityFilteredByACityAndATapPutsAMarker() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(R.id.parent, StoreLocatorFragment()).commitNow()
        val root = activity.window.decorView
        waitFor(root, "Dubai Mall")
        val stores = root.findViewById<ViewGroup>(R.id.storeListView)
        assertEquals(listOf("Dubai Mall", "Dubai Marina", "Abu Dhabi Corniche"),
            (0 until stores.childCount).map { stores.getChildAt(it).findViewById<TextView>(R.id.cityName).text.toString() })
        // The city filter keeps the stores of the chosen city.
        (waitFor(root.findViewById(R.id.cityListView), "Abu Dhabi")).performClick()
        repeat(100) { if (stores.childCount != 1) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }
        assertEquals(1, stores.childCount)
        // A tap on the row numbers its marker and moves the camera to the store.
        stores.getChildAt(0).performClick()
        val map = root.findViewById<MapView>(R.id.mapView).map
        assertEquals(LatLng(24.4764, 54.3209), map.markers.single().position)
        assertEquals(LatLng(24.4764, 54.3209), map.cameraMoves.last())
    }
}
