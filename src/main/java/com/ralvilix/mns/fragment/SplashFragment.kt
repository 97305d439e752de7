/*
 * Routes the app out of the splash screen according to the shared configuration. Once the fragment
 * is started, it observes the configuration and takes one of three paths: the maintenance page in
 * the browser screen, the force-update screen, or a guest session whose creation event leads to
 * the main screen. Only on that last path is the app-review permission from remote configuration
 * handed to the review manager.
 */
package com.ralvilix.mns.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.review.AppReviewManager
import com.ralvilix.digital.mns.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SplashFragment : BaseFragment(R.layout.fragment_splash) {

    override val willHandleProgress: Boolean = true

    // Errors (a failed configuration or guest session) go on to RootActivity, which shows them.
    override val willHandleError: Boolean = false

    private val configViewModel: ConfigViewModel by sharedViewModel()

    private val authViewModel: AuthViewModel by sharedViewModel()

    private val appReviewManager: AppReviewManager by inject()

    init {
        // Observing waits until the fragment is started, by which time its view exists, so
        // viewLifecycleOwner can be read and the observers are tied to the view's lifetime.
        lifecycleScope.launchWhenStarted {
            configViewModel.configuration.observe(viewLifecycleOwner, Observer { config ->
                when {
                    // Branches are checked in order, so when maintenance and forced update are
                    // both set, maintenance wins and the update screen is not reached.
                    config.isMaintenanceEnabled -> {
                        val link = StaticLink("Maintenance", config.maintenanceURL)
                        val action =
                            SplashFragmentDirections.actionSplashFragmentToBrowserFragment(link)
                        findNavController().navigate(action)
                    }
                    config.shouldForceUpdate -> {
                        //Go to Force Update Screen
                        findNavController().navigate(R.id.action_splashFragment_to_forceUpdateFragment)
                    }
                    else -> {
                        //Check Token
                        checkOrCreateToken()

                        val isAppReviewAllowedFromRemoteConfig =
                            config.isAppReviewAllowed.safeGet()
                        appReviewManager.isAppReviewAllowed(isAppReviewAllowedFromRemoteConfig)
                    }
                }
            })
        }
    }

    /**
     * Registers the listener first and then asks for a guest session; navigation to the main
     * screen happens only when the delivered event value is non-null.
     */
    private fun checkOrCreateToken() {
        authViewModel.guestSessionCreated.observe(viewLifecycleOwner, EventObserver {
            it?.let {
                findNavController().navigate(R.id.action_splash_to_main_fragment)
            }
        })
        authViewModel.createGuestSession()
    }

    /**
     * Reapplied on every resume rather than once, so the status bar style is restored whenever
     * this screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        DeviceUtils(requireContext()).changeStatusBarColor(
            isDarkContent = true,
            statusBarColorLight = R.color.black,
            statusBarColorDark = R.color.white
        )
    }
}
