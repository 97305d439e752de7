/*
 * Hosts the checkout navigation graph, pushes global app state to whichever screen is current, and
 * controls how the back button leaves checkout. initView loads the layout and graph, then collects
 * AppStateManager.appState while the activity is at least STARTED. Each state goes to present
 * together with the current nav child fragment, cast to StatePresentationHandler or null if it is
 * not one. The progress and snackbar overrides are the display hooks for those states.
 * onBackPressed picks its behaviour from the current destination.
 */
package com.ralvilix.mns.activity

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.activity.getNavHostChildFragment
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.checkout.CheckoutFragment
import com.ralvilix.mns.fragment.checkout.confirmation.OrderConfirmationFragment
import com.ralvilix.mns.fragment.checkout.payment.SecureCardFragment
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckoutActivity: BaseActivity() {
    private val environment: Environment by inject()
    private val loyaltyViewModel: LoyaltyViewModel by viewModel()
    internal val orderViewModel: OrderViewModel by viewModel()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_checkout)
        // The hard cast throws if the layout has no NavHostFragment with this id, so the layout
        // must be set on the line above first.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navFragment) as NavHostFragment
        navHostFragment.navController.setGraph(R.navigation.nav_checkout)
        lifecycleScope.launch {
            // Collection is cancelled whenever the activity drops below STARTED and restarts on
            // the next start, so a stopped screen receives no states.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AppStateManager.appState.collect { state ->
                    val navFrag = getNavHostChildFragment(this@CheckoutActivity)
                    navFrag?.let {
                        present(state, it as? StatePresentationHandler)
                        Logger.d("Collected state -> $state and ${it.javaClass}")
                    }
                }
            }
        }

    }

    override fun showNoNetwork(message: String) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showError(error: UiError?) {
        // A null error or a null message shows a snackbar with empty text.
        Snackbar.make(findViewById(android.R.id.content), error?.errorMessage ?: "", Snackbar.LENGTH_SHORT).show()
    }

    override fun showEmptyData() {

    }

    override fun showProgress() {
        findViewById<View>(R.id.progressLayout).show()
    }

    override fun hideProgress() {
        findViewById<View>(R.id.progressLayout).gone()
    }

    override fun onBackPressed() {
        val navFrag = getNavHostChildFragment(this)
        navFrag?.let {
            // Only these two screens ask before leaving; a confirmed exit finishes the activity
            // with RESULT_CANCELED.
            if (navFrag is CheckoutFragment || navFrag is SecureCardFragment) {
                val confirmationDialogModel = Error(
                    it.getString(R.string.confirm_exit_title),
                    actionTitle = it.getString(R.string.confirm_exit_action),
                    subTitle = if (environment.flavorName == "hk") {
                        it.getString(R.string.confirm_exit_subtitle_and_remove_loyalty_warning)
                    } else {
                        it.getString(R.string.confirm_exit_subtitle)
                    }
                )
                it.findNavController().openConfirmationDialog(confirmationDialogModel)
                // A false result does nothing and leaves the listener registered, so the dialog
                // can be shown again.
                navFrag.setFragmentResultListener("confirmation-request") { _, data ->
                    if (data.getBoolean("confirmation-result")) {
                        setResult(Activity.RESULT_CANCELED)
                        if (environment.flavorName == "hk") {
                            // Remove applied loyalty points, then close after a short delay
                            orderViewModel.applyLoyaltyPoints("0")
                            // onFinish runs once, after about 1000 ms, and onTick is empty. The
                            // finish goes through navFrag.activity, so if the fragment is detached
                            // by then nothing is finished.
                            object : CountDownTimer(1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {}

                                override fun onFinish() {
                                    navFrag.run {
                                        activity?.finish()
                                    }
                                }
                            }.start()
                        } else {
                            navFrag.run {
                                activity?.finish()
                            }
                        }
                        // This runs straight after a confirmed exit, before the hk timer finishes.
                        navFrag.clearFragmentResultListener("confirmation-request")
                    }
                }
            } else if (navFrag is OrderConfirmationFragment) {
                // The confirmation screen handles back itself, and the default back action is not
                // called.
                navFrag.onNavClicked()
            } else {
                // Any other destination, or no destination at all, gets the default back handling.
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

}
