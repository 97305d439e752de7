/*
 * Provides a layout-constructor fragment base that presents app state and handles its own error,
 * progress, empty and no-network callbacks. Errors go to the injected analytics logger, progress
 * is only logged, and each resume logs a screen event named by getNameForAnalytics. Back handling
 * is opt-in: enableOnBackPressedCallback registers a callback tied to the view lifecycle that
 * routes presses to handleBackPress.
 */
package com.ralvilix.core.base

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.StatePresenter
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

@Deprecated("Use BaseFragmentNew instead")
abstract class BaseFragment(layout : Int) : Fragment(layout), StatePresenter, StatePresentationHandler {

    val appAnalyticsLogger : AppAnalyticsLogger by inject { parametersOf(this) }

    /**
     * The handler reports that it does not take over progress display but does take over errors.
     */
    override val willHandleProgress: Boolean = false
    override val willHandleError: Boolean = true

    override fun present(appState: AppState, handler: StatePresentationHandler?) {
        super.present(appState, handler)
    }

    override fun showError(uiError: UiError?) {
        // With a null uiError both arguments become the text "null", because toString on a null
        // receiver yields that string.
        appAnalyticsLogger.logErrorType(uiError?.errorCode.toString(),uiError?.errorMessage.toString())
    }

    override fun showNoNetwork(message: String) {
    }

    override fun showEmptyData() {

    }

    override fun showProgress() {
        Logger.d("Show Progress -> " + this.javaClass)
    }

    override fun hideProgress() {
        Logger.d("Hide Progress -> " + this.javaClass)
    }

    protected fun getCurrentNestedChild(): Fragment? {
        // Walks two levels of primary navigation fragments, and returns null when either level has
        // none.
        return childFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            // A subclass that returns null from getNameForAnalytics skips logging; otherwise the
            // same name is passed as both event arguments.
            getNameForAnalytics()?.let { appAnalyticsLogger.logScreenEvent(it, it) }
        }
    }

    open fun getNameForAnalytics(): String? = this.javaClass.simpleName


    private val onBackPressedCallback: OnBackPressedCallback = object: OnBackPressedCallback(true){
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    open fun handleBackPress() {

    }

    open fun enableOnBackPressedCallback() {
        // Because the callback is registered with viewLifecycleOwner, this must be called while
        // the view exists, and the dispatcher drops the callback when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        onBackPressedCallback.isEnabled = true
    }

    fun disableOnBackPressedCallback() {
        // The callback stays registered but ignores presses until it is enabled again.
        onBackPressedCallback.isEnabled = false
    }

}
