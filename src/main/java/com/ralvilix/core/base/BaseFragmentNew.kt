/*
 * Provides a generic fragment base that inflates layoutId through data binding, stores the
 * binding, and binds injectedViewModel to bindingVariable before calling initUserInterface.
 * Subclasses supply the layout, the variable id and the view model, and then set up listeners in
 * initUserInterface. Error, empty and no-network callbacks do nothing by default, and progress is
 * only logged. Each resume logs a screen event, and back handling is opt-in through
 * enableOnBackPressedCallback, which routes presses to onBackPressed.
 */
package com.ralvilix.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.StatePresenter
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseFragmentNew<VDB : ViewDataBinding, BVM : BaseViewModel> : Fragment(), StatePresenter,
    StatePresentationHandler {

    val appAnalyticsLogger: AppAnalyticsLogger by inject { parametersOf(this) }
    /**
     * Set in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewDataBinding: VDB

    override val willHandleProgress: Boolean = false
    /**
     * Unlike BaseFragment, this handler reports that it handles neither progress nor errors.
     */
    override val willHandleError: Boolean = false

    /**
     * @return layout resource id
     */

    @get:LayoutRes
    protected abstract val layoutId: Int

    /**
     * Override for set binding variable
     *
     * @return variable id
     */
    abstract val bindingVariable: Int

    /**
     * @return ViewModel injected to bindng
     */
    abstract val injectedViewModel: BVM

    override fun present(appState: AppState, handler: StatePresentationHandler?) {
        super.present(appState, handler)
    }

    override fun showNoNetwork(message: String) {
    }

    override fun showEmptyData() {

    }

    override fun showError(uiError: UiError?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned root itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is bound here, after inflation, so bindingVariable must match a variable
        // declared in the layout at layoutId.
        viewDataBinding.setVariable(bindingVariable, injectedViewModel)
        // Flushes bindings at once so the views show the model state before initUserInterface
        // runs.
        viewDataBinding.executePendingBindings()
        initUserInterface(view)
    }

    /**
     * here init ui listener and view
     */
    protected abstract fun initUserInterface(rootView: View)

    open fun onBackPressed() {

    }

    /**
     * handle back press event
     *
     * delegates to onBackPressed(), override that to handle custom back press
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    /**
     * add OnBackPressedCallback , call on initUserInterface()
     *
     * To enable backpressed : enableOnBackPressedCallback()
     * To disable backpressed : disableOnBackPressedCallback()
     *
     * To override back press override function onBackPressed()
     */
    open fun enableOnBackPressedCallback() {
        // Registers with the fragment itself as lifecycle owner, so the callback lives until the
        // fragment is destroyed rather than its view.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        onBackPressedCallback.isEnabled = true
    }

    /**
     * disable back press listener
     */
    fun disableOnBackPressedCallback() {
        onBackPressedCallback.isEnabled = false
    }

    override fun showProgress() {
        Logger.d("Show Progress -> " + this.javaClass)
    }

    override fun hideProgress() {
        Logger.d("Hide Progress -> " + this.javaClass)
    }

    protected fun getCurrentNestedChild(): Fragment? {
        // Returns the primary navigation fragment two child managers down, or null if either level
        // has none.
        return childFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            // The name is sent as both event arguments, and a null name skips logging.
            getNameForAnalytics()?.let { appAnalyticsLogger.logScreenEvent(it, it) }
        }
    }

    open fun getNameForAnalytics(): String? = this.javaClass.simpleName
}
