/*
 * Hosts the app's bottom navigation with one navigation graph per tab and lets other screens
 * switch tabs, set tab badges and forward redirect links. onViewCreated connects the
 * BottomNavigationView to five graphs through setupWithNavController and logs each selection to
 * analytics. If the host is RootActivity, it then asks it to subscribe to badge counts. Every tab
 * change, including sign-in and sign-up redirects, goes through selectedItemId, so the navigation
 * setup performs the switch.
 */
package com.ralvilix.mns.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.utils.activity.getChildFragment
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.mns.LoginTabViewFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.home.FeedFragment
import com.ralvilix.mns.utilities.setupWithNavController
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainFragment : BaseFragment(R.layout.fragment_main) {

    override fun getNameForAnalytics(): String? = null
    /**
     * Holds the LiveData that setupWithNavController returns; it is set once in onViewCreated.
     */
    private var currentNavController: LiveData<NavController>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null tint list keeps the menu icons in their own colors instead of the view's tint.
        requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).itemIconTintList = null
        // These graphs go to setupWithNavController with the child fragment manager and the
        // activity intent; the intent is force-unwrapped, so this throws if there is no activity
        // or intent.
        val navGraphIds = listOf(
            R.navigation.nav_home,
            R.navigation.nav_shop,
            R.navigation.nav_bag,
            R.navigation.nav_wishlist,
            R.navigation.nav_account
        )

        // Setup the bottom navigation view with a list of navigation graphs
        currentNavController = requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = childFragmentManager,
            containerId = R.id.nav_host_main_fragment,
            intent = activity?.intent!!,
            onNavigate = ::logSelectedNavItem
        )
        (activity as? RootActivity)?.subscribeBnvMenuBadgeCount()
    }

    /**
     * A positive count shows or updates the number on that item's badge; zero or below removes it,
     * e.g. 3 shows "3" and 0 clears the badge.
     */
    fun addBnvItemBadge(menuId:Int, badgeCount:Int) {
        if(badgeCount > 0) {
            val mainBadge =
                getBadgeDrawable(menuId)
            mainBadge.number = badgeCount
        } else {
            requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation)
                ?.removeBadge(menuId)
        }
    }

    private fun logSelectedNavItem(navName: String) {
        appAnalyticsLogger.logMainNavigation(navName)
    }

    /**
     * An existing badge is returned unchanged, so the green background and dark grey text are set
     * only when the badge is first created.
     */
    private fun getBadgeDrawable(@IdRes id: Int): BadgeDrawable {
        val bottomNav = requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        return bottomNav.getBadge(id) ?: bottomNav.getOrCreateBadge(id).apply {
            backgroundColor =
                ContextCompat.getColor(requireContext(), R.color.green)
            badgeTextColor =
                ContextCompat.getColor(requireContext(), R.color.dark_grey)
        }
    }

    /**
     * Sign-in and sign-up links switch to the account tab; every other type is passed on only if
     * the fragment found two levels down is a FeedFragment, and is dropped otherwise.
     */
    fun onRedirectPage(redirectLink: RedirectLink) {
        when(redirectLink.type) {
            RedirectPage.SIGN_IN -> openAccount(false)
            RedirectPage.SIGN_UP -> openAccount(true)
            else -> {
                // getChildFragment is applied twice, first to this fragment and then to its
                // result; either step returning null ends the lookup.
                getChildFragment(this)?.let {navHostFragment ->
                    getChildFragment(navHostFragment)?.let {childFragment ->
                        if (childFragment is FeedFragment)
                            childFragment.onRedirectPage(redirectLink)
                    }
                }
            }
        }
    }

    /**
     * The register flag is stored on RootActivity before the tab switch; with any other host the
     * flag is skipped but the tab still switches.
     */
    private fun openAccount(isRegister: Boolean) {
        (activity as? RootActivity)?.isRegister = isRegister
        requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_account
    }

    /**
     * navId must be a bottom navigation menu item id; setting selectedItemId switches tabs the
     * same way a tap does.
     */
    fun navigateTo(navId: Int) {
        requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = navId
    }

    /**
     * The tab is selected first. The tab switch is committed asynchronously, so the child fragment
     * is looked up once it has run, and called only if it is a LoginTabViewFragment.
     */
    fun launchMyAccount() {
        requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_account
        requireView().post { (getChildFragment(this) as? LoginTabViewFragment)?.launchMyAccount() }
    }

    /**
     * Runs on every resume, so returning from another screen reapplies this status bar coloring.
     */
    override fun onResume() {
        super.onResume()
        DeviceUtils(requireContext()).changeStatusBarColor(false, R.color.dark_grey, R.color.white)
    }
}
