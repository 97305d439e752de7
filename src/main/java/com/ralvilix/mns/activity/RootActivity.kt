/*
 * Hosts the root screen: it inflates the layout, clears notifications, and routes app state,
 * session changes, badge counts and incoming links to whatever fragment is showing inside the nav
 * host's MainFragment. Two collectors started from init live for the activity's lifetime: one
 * forwards global app state to the innermost visible fragment, the other refreshes the auth view
 * model when a guest session is recreated. Link handling and badge collection start only when
 * subscribeBnvMenuBadgeCount is called, which this class does not do itself. Each link is mapped
 * to a RedirectLink and passed to MainFragment.onRedirectPage. Badge counts are saved to default
 * preferences so the next start seeds MenuItemBadgeManager with them.
 */
package com.ralvilix.mns.activity

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.presentation.PreferenceHelper
import com.ralvilix.core.presentation.setPrefValue
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.activity.getChildFragment
import com.ralvilix.core.utils.activity.getNavHostChildFragment
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.fragment.bag.BagFragment
import com.ralvilix.mns.fragment.home.HomeFragment
import com.ralvilix.mns.fragment.home.PDPFragment
import com.ralvilix.mns.fragment.home.PLPFragment
import com.ralvilix.mns.fragment.shop.ShopFragment
import com.ralvilix.mns.fragment.wishlist.ShoppingFragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.LinkedHashMap

class RootActivity : BaseActivity() {

    var isRegister: Boolean = false

    /**
     * The lambda runs on first access and reads the last saved counts (0 if none was stored) as
     * constructor parameters; it uses applicationContext, so first access has to come after the
     * activity is attached.
     */
    private val menuItemBadgeManager: MenuItemBadgeManager by inject {
        parametersOf(
            PreferenceHelper.defaultPrefs(applicationContext).getInt(BASKET_BADGE_COUNT, 0),
            PreferenceHelper.defaultPrefs(applicationContext).getInt(WISHLIST_BADGE_COUNT, 0)
        )
    }

    private val sessionManager: SessionManager by inject()

    private val authViewModel: AuthViewModel by viewModel()

    /**
     * Both coroutines are launched at construction, but launchWhenCreated and launchWhenResumed
     * hold them suspended until the lifecycle reaches that state and pause them again when it
     * drops below.
     */
    init {
        lifecycleScope.launchWhenCreated {
            AppStateManager.appState.collect { state ->
                when (lifecycle.currentState) {
                    Lifecycle.State.CREATED,
                    Lifecycle.State.STARTED,
                    Lifecycle.State.RESUMED -> {
                        // With no fragment resolved, the emission is skipped; a fragment that is
                        // not a StatePresentationHandler is still passed on, but as null.
                        val fragment = getCurrentFragment() ?: return@collect
                        present(state, fragment as? StatePresentationHandler)
                        Logger.d("Collected state -> $state and ${fragment.javaClass}")
                    }
                    else -> Unit
                }
            }
        }

        // Because this collects only while resumed, a guest session recreated in the background is
        // handled when the user returns.
        lifecycleScope.launchWhenResumed {
            sessionManager.sessionState.collect { state ->
                val lifecycleState = lifecycle.currentState
                Logger.d("Token : inside collect $lifecycleState")
                when (state) {
                    SessionManager.SessionState.GUEST_SESSION_CREATED -> {
                        Logger.d("Token : guest session recreated on resume..update authViewModel")
                        with(authViewModel) {
                            // The view model is first told the old session expired and then given
                            // the new GUEST session; the session manager is reset only after both
                            // calls.
                            onSessionExpired()
                            emitSession(sessionType = SessionType.GUEST)
                        }
                        sessionManager.reset()
                    }
                    else -> Logger.d("session state = $state")
                }
            }
        }
    }

    /**
     * Does nothing unless the nav host's current child is MainFragment.
     */
    fun launchMyAccountFromMainFragment() {
        getNavHostChildFragment().run {
            if (this is MainFragment) {
                launchMyAccount()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        appAnalyticsLogger.setlocale("en_AE")
    }

    /**
     * Walks up to three levels: the nav host child, then MainFragment's child, then for the listed
     * container fragments their own child (ShoppingFragment uses its tab child instead). For
     * example, MainFragment showing HomeFragment returns HomeFragment's child. Returns null when
     * the nav host or MainFragment has no child.
     */
    fun getCurrentFragment(): Fragment? {
        return getNavHostChildFragment()?.let { mainFragment ->
            if (mainFragment is MainFragment) {
                mainFragment.getChildFragment()?.run {
                    when (this) {
                        is HomeFragment -> getChildFragment()
                        is ShopFragment -> getChildFragment()
                        is BagFragment -> getChildFragment()
                        is ShoppingFragment -> getTabChildFragment()
                        is PDPFragment -> getChildFragment()
                        is PLPFragment -> getChildFragment()
                        else -> this
                    }
                }
            } else {
                // A nav host child other than MainFragment is returned as is, with no further
                // descent.
                mainFragment
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_root)
        onHandlePushNotification()
    }



    private fun onHandlePushNotification() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        Log.d("RootActivity", "onHandlePushNotification: ${intent.getStringExtra("url")}")
    }

    override fun showNoNetwork(message: String) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showEmptyData() {}

    override fun showError(error: UiError?) {
        // A null error or null message still shows a snackbar, just with empty text.
        Snackbar.make(
            findViewById(android.R.id.content),
            error?.errorMessage ?: "",
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun showProgress() {
        findViewById<View>(R.id.progressLayout).show()
    }

    override fun hideProgress() {
        findViewById<View>(R.id.progressLayout).gone()
    }

    /**
     * Each call launches three more coroutines on lifecycleScope that run until the activity scope
     * ends.
     */
    fun subscribeBnvMenuBadgeCount() {
        lifecycleScope.launch {
            openDeepLink()
        }
        lifecycleScope.launch {
            menuItemBadgeManager.basketItemCount.collect { count ->
                val mainFragment: Fragment? = getNavHostChildFragment()
                // Counts that arrive while the nav host shows something other than MainFragment
                // are neither saved nor shown as a badge.
                if (mainFragment is MainFragment) {
                    setPrefValue(this@RootActivity, BASKET_BADGE_COUNT, count)
                    (mainFragment as? MainFragment)?.addBnvItemBadge(R.id.nav_bag, count)
                }
            }
        }
        lifecycleScope.launch {
            menuItemBadgeManager.wishlistItemCount.collect { count ->
                val mainFragment: Fragment? = getNavHostChildFragment()
                if (mainFragment is MainFragment) {
                    (mainFragment as? MainFragment)?.addBnvItemBadge(R.id.nav_wishlist, count)
                    setPrefValue(this@RootActivity, WISHLIST_BADGE_COUNT, count)

                }
            }
        }
    }

    /**
     * Resolution is asynchronous. The listeners are registered with this activity, so they are
     * removed when it stops. A resolved dynamic link takes priority; otherwise the intent's plain
     * data URI is used.
     */
    private fun openDeepLink() {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                var deepLink: Uri? = null
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link
                }
                // The query may carry a reset-password token, so it is left out of the log
                Log.d("RootActivity", "openDeepLink: ${deepLink?.buildUpon()?.clearQuery()?.build()}")
                deepLink?.let {
                    onHandleUri(it)
                } ?: run {
                    intent.data?.let { uri ->
                        onHandleUri(uri)
                        Log.d("RootActivity", "onCreate: " + "${uri.scheme} ${uri.host} ${uri.path} ")
                    }
                }

                // Extras, action, data and flags are cleared after handling, so a later read of
                // this same intent finds no link to open again.
                intent.replaceExtras(Bundle())
                intent.action = ""
                intent.data = null
                intent.flags = 0

            }
            .addOnFailureListener(this) { e -> Log.w("RootActivity", "getDynamicLink:onFailure", e) }
    }

    /**
     * The link is dropped unless the nav host's child is MainFragment and the URI has a path. The
     * checks use contains and run in order, so the first matching fragment of the path wins:
     * "/register/loyalty" opens LOYALTY, not SIGN_UP.
     */
    private fun onHandleUri(uri: Uri) {
        getNavHostChildFragment().run {
            if (this is MainFragment) {
                uri.path?.let { path ->

                    var redirectPage: RedirectPage? = null
                    var productId = ""
                    val params = LinkedHashMap<String, String>()

                    if (path.contains("/loyalty") || path == "/loyalty") {
                        redirectPage = RedirectPage.LOYALTY
                    } else if (path.contains("/register") || path == "/register") {
                        redirectPage = RedirectPage.SIGN_UP
                    }  else if (path.contains(RedirectPage.RESET_PASSWORD.link) || path == RedirectPage.RESET_PASSWORD.link) {
                        redirectPage = RedirectPage.RESET_PASSWORD
                        uri.getQueryParameter("token")?.let {
                            params["token"] = it
                        }
                    }  else if (path.contains("/product-details") || path == "/product-details") {
                        // Without a product id there is nothing to open
                        uri.getQueryParameter("id")?.let {
                            params["productId"] = it
                            redirectPage = RedirectPage.PDP
                        }
                    } else if (path.contains("/product-list") || path == "/product-list") {
                        // PLP opens even with no query parameters; categoryId, brandId and
                        // searchTerm are each copied only if present, and any combination may be
                        // sent.
                        redirectPage = RedirectPage.PLP
                        uri.getQueryParameter("categoryId")?.let {
                            params["categoryId"] = it
                        }
                        uri.getQueryParameter("brandId")?.let {
                            params["brandId"] = it
                        }
                        uri.getQueryParameter("searchTerm")?.let {
                            params["searchTerm"] = it
                        }
                    } else {
                        // Any path matching no branch opens as EXTERNAL, with the whole URI string
                        // carried in the link field.
                        redirectPage = RedirectPage.EXTERNAL
                        // productId only ever receives a value here, so every other branch sends
                        // an empty link and passes its data through params instead.
                        productId = uri.toString()
                    }

                    // redirectPage can be null only from the product-details branch, so this is
                    // the point where such a link is skipped.
                    redirectPage?.let {redirectPage ->

                        val redirectionLink = RedirectLink(
                            title = "",
                            imageUrl = null,
                            type = redirectPage,
                            link = productId,
                            params = params
                        )

                        this.onRedirectPage(redirectionLink)
                    }

                }


            }
        }

    }

    /**
     * These keys tie the values saved by the badge collectors to the values read back when
     * menuItemBadgeManager is created.
     */
    companion object {
        private const val BASKET_BADGE_COUNT = "basket_badge_count"
        private const val WISHLIST_BADGE_COUNT = "wishlist_badge_count"
    }
}
