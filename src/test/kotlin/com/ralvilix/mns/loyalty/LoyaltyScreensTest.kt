/*
 * Opens single loyalty screens on their own rather than through the app's start. LoyaltyHost, a
 * bare BaseActivity, inflates one navigation graph from its intent extras once the configuration
 * has loaded, and hands each app state to the fragment being shown. LoyaltyScreensTest starts Koin
 * with only the core, config, auth, coroutine, account and loyalty modules and signs in through
 * AuthRepository. It then opens a screen by graph, start destination and arguments, drives views
 * by id, and checks results through LoyaltyRepository.
 */
package com.ralvilix.mns.loyalty

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.core.base.UiError
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.accountModuleDefinition
import com.ralvilix.mns.authModuleDefinition
import com.ralvilix.mns.configModuleDefinition
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.ralvilix.mns.coreModuleDefinition
import com.ralvilix.mns.coroutineModuleDefinition
import com.ralvilix.mns.loyaltyModuleDefinition
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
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

/** Hosts one graph of the app from a chosen destination and presents the app state to the shown screen, as RootActivity does. */
class LoyaltyHost : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        // A generated id lets the NavHostFragment be added to a plain FrameLayout without any
        // layout file.
        val container = View.generateViewId()
        setContentView(FrameLayout(this).apply { id = container })
        val host = NavHostFragment()
        // commitNow, so that host.navController is usable as soon as the observer below runs.
        supportFragmentManager.beginTransaction().add(container, host).setPrimaryNavigationFragment(host).commitNow()
        // The screens read the configuration when their data comes: the graph is set once it is loaded.
        val config = getViewModel<ConfigViewModel>()
        config.configuration.observe(this) {
            // The configuration may be emitted more than once; the graph is set only the first
            // time, while no destination exists yet.
            if (host.navController.currentDestination != null) return@observe
            val graph = host.navController.navInflater.inflate(intent.getIntExtra("graph", 0))
            // The graph's own start is replaced by the destination from the intent, so any screen
            // can be opened directly with the args bundle.
            graph.setStartDestination(intent.getIntExtra("start", 0))
            host.navController.setGraph(graph, intent.getBundleExtra("args"))
        }
        // Starts the load that the observer above waits for.
        config.fetchConfiguration()
        lifecycleScope.launchWhenCreated {
            // Each app state is passed to the graph's primary fragment when it implements
            // StatePresentationHandler; otherwise present gets null.
            AppStateManager.appState.collect { state ->
                val shown = host.childFragmentManager.primaryNavigationFragment
                present(state, shown as? StatePresentationHandler)
            }
        }
    }

    /**
     * These base-activity hooks do nothing here, so state is shown only through present.
     */
    override fun showProgress() {}
    override fun hideProgress() {}
    override fun showError(error: UiError?) {}
    override fun showEmptyData() {}
    override fun showNoNetwork(message: String) {}
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoyaltyScreensTest : KoinComponent {
    /**
     * Set by open; every view lookup and tap goes through it.
     */
    private lateinit var host: LoyaltyHost

    /**
     * Each test instance gets its own backend on a free port, and its url is published in
     * backend.url before setUp builds Koin.
     */
    private val backend = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }

    @Before
    fun setUp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // Each module definition is wrapped in module() before being loaded.
            modules(listOf(coreModuleDefinition, configModuleDefinition, authModuleDefinition, coroutineModuleDefinition, accountModuleDefinition, loyaltyModuleDefinition)
                .map { module(moduleDeclaration = it) })
        }
    }

    @After
    fun tearDown() {
        // Koin is stopped first, then the backend and its url are dropped, so the next test's
        // startKoin starts from nothing.
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
    }

    private fun signIn(email: String) = runBlocking {
        // A real session from the backend, made before the screen opens so that the screen loads
        // as that user.
        getKoin().get<AuthRepository>().createUserSession(SessionType.USER, email, "Passw0rd!")
    }

    private fun open(graph: Int, start: Int, args: Bundle) {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), LoyaltyHost::class.java)
            .putExtra("graph", graph).putExtra("start", start).putExtra("args", args)
        // setup() runs create, start and resume; the idle then lets the configuration load, the
        // graph inflate and the screen's data arrive.
        host = Robolectric.buildActivity(LoyaltyHost::class.java, intent).setup().get()
        idle()
    }

    /**
     * Like AppHost.idle but without following activities: the main looper is stepped 50 ms at a
     * time while network threads run in real time, until ms of wall-clock time have passed.
     */
    private fun idle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun <T : View> view(id: Int): T = host.findViewById(id)
    private fun type(id: Int, text: String) = view<TextView>(id).setText(text)
    /**
     * Each tap is followed by a full idle, so the click's results are on screen before the next
     * step.
     */
    private fun tap(id: Int) { view<View>(id).performClick(); idle() }
    @Suppress("unused")
    private fun shows(text: String): Boolean {
        fun walk(v: View): Boolean = (v as? TextView)?.text?.contains(text) == true ||
            (v is ViewGroup && (0 until v.childCount).any { walk(v.getChildAt(it)) })
        val nav = host.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        return nav.fragments.filterIsInstance<DialogFragment>().any { d -> d.dialog?.window?.decorView?.let(::walk) == true }
    }

    /**
     * Reads the member straight from LoyaltyRepository, to check what the backend now holds rather
     * than what a screen shows.
     */
    private fun member() = runBlocking { getKoin().get<LoyaltyRepository>().getUserDetails() }

    @Test
    fun registersWithTheCodeSentToTheMobile() {
        signIn("alex.new@example.com")
        // The registration screen with isCompleteRegistration set to false; its first name is
        // expected to be filled in from the signed-in profile.
        open(R.xml.nav_account, R.id.nav_loyalty, bundleOf("isCompleteRegistration" to false))
        assertEquals("Alex", view<TextView>(R.id.tieFirstName).text.toString())
        tap(R.id.btnNext)
        assertEquals(View.VISIBLE, view<View>(R.id.tvOtpSent).visibility)
        // A wrong code opens the error dialog, whose base needs account's DataBinderMapperImpl: checked once that lands.
        type(R.id.tieOtp, backend.lastOtp())
        tap(R.id.btnVerify)
        val card = (member() as Result.Success<Loyalty>).data
        // Success means the backend now holds a validated card with a number.
        assertTrue(card.validated && card.cardNumber.isNotEmpty())
    }

    @Test
    fun balanceAndTransactions() {
        signIn("sam.tester@example.com")
        open(R.xml.nav_account, R.id.hkLoyaltyTransactions, Bundle())
        // The balances come from the backend's data for this user: 120 available, 15 pending, last
        // store Dubai Mall.
        assertEquals("$120", view<TextView>(R.id.availableCashbackTitle).text.toString())
        assertEquals("$15", view<TextView>(R.id.pendingCashbackTitle).text.toString())
        assertEquals("Dubai Mall", view<TextView>(R.id.storeNAme).text.toString())
    }

    @Test
    fun redeemsInStoreNeverAboveTheBalance() {
        signIn("sam.tester@example.com")
        open(R.xml.nav_account, R.id.redeemInStoreFragment, bundleOf("phoneNumber" to "501234567"))
        type(R.id.tiePoints, "500")
        type(R.id.tieStoreId, "S1")
        tap(R.id.btnSendCode)
        // 500 is above the 120 balance, so the points field's error names the balance and the code
        // field stays hidden: the flow did not reach the code step.
        assertTrue(view<TextInputLayout>(R.id.tilPoints).error.toString().contains("120"))
        assertEquals(View.GONE, view<View>(R.id.tilOtp).visibility)
        // Only the points change; the store id typed above is kept.
        type(R.id.tiePoints, "50")
        tap(R.id.btnSendCode)
        type(R.id.tieOtp, backend.lastOtp())
        tap(R.id.btnRedeem)
        // A voucher with an id and a barcode image must show.
        assertTrue(view<TextView>(R.id.tvRedemptionId).text.startsWith("R"))
        assertTrue(view<ImageView>(R.id.ivBarcode).drawable != null)
        // The worked number: 120 − 50 leaves 70, read back from the repository.
        assertEquals(70L, (member() as Result.Success<Loyalty>).data.points)
    }
}
