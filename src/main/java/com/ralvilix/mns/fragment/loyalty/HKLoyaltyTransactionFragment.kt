/*
 * Shows the loyalty cashback screen. On view creation it sets up the transactions list and the
 * info button, observes the shared loyalty event and requests loyalty data. When a loyalty value
 * arrives while the configuration is already loaded, it fills the balance texts and a disabled
 * seek bar and hands the config to the adapter. Only then does it subscribe to and request the
 * transactions. Progress and errors are shown by this fragment itself, using a loading text, the
 * host activity's progress when it is a RootActivity, and a confirmation dialog.
 */
package com.ralvilix.mns.fragment.loyalty

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.adapter.LoyaltyTransactionsAdapter
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.showLoyaltyRewardsBalanceDialog
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class HKLoyaltyTransactionFragment : FragmentWithAppBar(R.layout.hk_loyalty_transactions) {
    private val loyaltyViewModel: LoyaltyViewModel by lazy {
        getSharedViewModel()
    }
    private lateinit var loyaltyTransactionAdapter: LoyaltyTransactionsAdapter
    private val accountViewModel: AccountViewModel by lazy {
        getSharedViewModel()
    }

    private val configViewModel: ConfigViewModel by lazy {
        getSharedViewModel()
    }

    /**
     * Set only after a loyalty event passes the config check, so taps on the info button before
     * then do nothing.
     */
    private var loyaltyData: Loyalty? = null

    /**
     * Both flags return true and go with the showProgress, hideProgress and showError overrides
     * below.
     */
    override val willHandleProgress: Boolean
        get() = true
    override val willHandleError: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(com.ralvilix.digital.mns.R.string.ms_rewards))

        // initViews must run first: the loyalty observer uses the lateinit adapter, which would
        // throw if it were still unset.
        initViews()
        subscribeData()
    }

    private fun initViews(){
        initTransactionsAdapter()

        requireView().findViewById<ImageView>(R.id.loyaltyBalanceInfoButton).setOnClickListener{
            loyaltyData?.let {
                findNavController().showLoyaltyRewardsBalanceDialog(it)
            }
        }
    }
    private fun initTransactionsAdapter() {
        // Starts with null; the config and items arrive later through setconfig and setItems.
        loyaltyTransactionAdapter = LoyaltyTransactionsAdapter(null)
        val rvTransactions = requireView().findViewById<RecyclerView>(R.id.rvtransactions)
        rvTransactions.adapter = loyaltyTransactionAdapter
    }
    private fun subscribeData(){
        loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver { loyalty ->
            val configData = configViewModel.configuration.value
            // If the configuration has not loaded yet, the loyalty value is dropped and nothing on
            // screen changes.
            if ( configData != null && loyalty != null) {
                this.loyaltyData = loyalty
                // For example, totalPoints 50 shows "$50" followed by the total cashback title
                // text.
                requireView().findViewById<TextView>(R.id.tvLoyaltyPoints).text = "$" + loyalty.totalPoints.toString() +getString(R.string.total_cashback_title_message)
                // Progress is the view model's percentage of points out of totalPoints; the bar is
                // then disabled so it only displays that value.
                requireView().findViewById<AppCompatSeekBar>(R.id.sbCashBackStatus).progress = loyaltyViewModel.calculatePercentageOFCashBack(loyalty.points, loyalty.totalPoints)
                requireView().findViewById<AppCompatSeekBar>(R.id.sbCashBackStatus).isEnabled = false
                requireView().findViewById<TextView>(R.id.availableCashbackTitle).text = "$" + loyalty.points.toString()
                requireView().findViewById<TextView>(R.id.pendingCashbackTitle).text = "$" + loyalty.pendingPoints.toString()
                loyaltyTransactionAdapter.setconfig(configData)
                // Transactions are observed and requested only once loyalty and config are both
                // present.
                getLoyaltyTransactions()
            }
        })
        loyaltyViewModel.getLoyalty()
    }

    private fun getLoyaltyTransactions() {
        loyaltyViewModel.transactions.observe(viewLifecycleOwner, Observer {
            // Null and empty lists both show the empty message.
            if (it.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvEmptyMessage).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvEmptyMessage).visibility = View.GONE
            }

            // Null becomes an empty list, so the adapter still gets a list and old rows are
            // replaced.
            loyaltyTransactionAdapter.setItems(ArrayList(it.orEmpty()))
        })
        loyaltyViewModel.getLoyaltyTransactions()
    }


    override fun showProgress() {

        // Guarded because findViewById returns null when the current layout has no tvLoading view.
        if (requireView().findViewById<TextView>(R.id.tvLoading) != null) {
            requireView().findViewById<TextView>(R.id.tvLoading).visibility = View.VISIBLE
        }
        // Activity-level progress is shown only when the host is a RootActivity; otherwise only
        // the text appears.
        if(requireActivity() is RootActivity){
            (requireActivity() as RootActivity).showProgress()
        }

    }

    override fun hideProgress() {
        if (requireView().findViewById<TextView>(R.id.tvLoading) != null) {
            requireView().findViewById<TextView>(R.id.tvLoading).visibility = View.GONE
        }
            if(requireActivity() is RootActivity){
                (requireActivity() as RootActivity).hideProgress()
            }
    }

    override fun showError(error: UiError?) {
        // The dialog uses the error and dismiss strings with -1; its message is null when no error
        // is passed.
        findNavController().openConfirmationDialog(
            Error(resources.getString(R.string.error)
                , -1
            ,  resources.getString(R.string.dismiss)
                , error?.errorMessage)
        )
    }

}
