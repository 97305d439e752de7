/*
 * Shows three loyalty point values (available, pending and total) in an inflated layout, filled
 * from a Loyalty object each time bindLoyaltyData is called.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.digital.mns.R

class LoyaltyRewardsBalance @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    private val mLoyaltyRewardsBalanceLayout = layoutInflater.inflate(R.layout.loyalty_rewards_balance_layout, this)

    /**
     * A null loyalty leaves the labels showing whatever they held before. Each value is turned
     * into text by a string template, so points of 120 display as "120".
     */
    fun bindLoyaltyData(loyalty : Loyalty?){
        loyalty?.let {
            findViewById<TextView>(R.id.availableCashBackValue).text = "${it.points}"
            findViewById<TextView>(R.id.cashBackPendingValue).text = "${it.pendingPoints}"
            findViewById<TextView>(R.id.totalCashBackValue).text = "${it.totalPoints}"
        }
    }


}
