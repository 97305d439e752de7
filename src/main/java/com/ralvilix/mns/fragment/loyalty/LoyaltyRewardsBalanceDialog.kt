/*
 * Shows a dialog with three loyalty amounts, formatted as prices and written into TextViews of the
 * inflated content. The amounts come from the navigation argument. initView calls
 * setRewardsBalanceAmountView only when a Loyalty was passed, so without one the TextViews keep
 * the text from the layout.
 */
package com.ralvilix.mns.fragment.loyalty

import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R

class LoyaltyRewardsBalanceDialog(
    override val isExpanded: Boolean = true,
    override val drawableResource: Int = R.drawable.ic_close,
    override val layoutResId: Int = R.layout.loyalty_rewards_balance_layout
) : CustomDialogFragment() {
    override val title: String = String.getEmpty()

    /**
     * The navArgs delegate reads this from the fragment's arguments the first time it is used.
     */
    val args: LoyaltyRewardsBalanceDialogArgs by navArgs()

    override fun initView() {
        if (args.loyalty != null)
            setRewardsBalanceAmountView(args.loyalty)
    }
    private fun setRewardsBalanceAmountView(loyalty: Loyalty?) {
        val availableCashBackView =
            contentView.findViewById<TextView>(R.id.availableCashBackValue)
        // Each amount goes to getProductPrice as a Double, so a count of 250 is passed as 250.0. A
        // null amount sets the text to null instead.
        availableCashBackView.text =
            loyalty?.points?.let { Formatter(requireContext()).getProductPrice(it.toDouble()) }
        val cashBackPendingView =
            contentView.findViewById<TextView>(R.id.cashBackPendingValue)
        cashBackPendingView.text =
            loyalty?.pendingPoints?.let { Formatter(requireContext()).getProductPrice(it.toDouble()) }
        val totalCashBackView =
            contentView.findViewById<TextView>(R.id.totalCashBackValue)
        totalCashBackView.text =
            loyalty?.totalPoints?.let { Formatter(requireContext()).getProductPrice(it.toDouble()) }

    }
}
