/*
 * Shows the customer's loyalty balance and the points this order earns. The header text depends on
 * whether a loyalty account is linked. The earned points are styled once as a bold SpanWord and
 * reused by whichever branch runs.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import kotlinx.android.synthetic.main.view_loyalty_earn.view.*

class LoyaltyEarnView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutInflater = LayoutInflater.from(context)

    private val loyaltyEarnView: View = layoutInflater.inflate(
        R.layout.view_loyalty_earn,
        this
    )

    fun bindData(isLoyaltyLinked: Boolean, loyaltyBalance: Long, earnedPoints: Long) {
        // The balance is passed as a String, so the format resource receives text rather than a
        // number.
        loyaltyEarnView.balance.setValue(String.format(resources.getString(R.string.loyalty_balance_points), loyaltyBalance.toString()))
        val earningSpanWord = SpanWord(earnedPoints.toString(), font = R.font.primary_bold)
        // Linked accounts get the points inside the title, and the subtitle is not set here.
        // Unlinked accounts get a link prompt as the title, with the points moved into the
        // subtitle.
        if(isLoyaltyLinked) {
            loyaltyEarnView.ivLoyaltyHeader.setTitle(Formatter.buildMultipleSpannedString(context, resources.getString(R.string.earn_title), earningSpanWord))
        } else {
            loyaltyEarnView.ivLoyaltyHeader.setTitle(resources.getString(R.string.earn_title_link))
            loyaltyEarnView.ivLoyaltyHeader.setSubtitle(Formatter.buildMultipleSpannedString(context, resources.getString(R.string.earn_subtitle_link), earningSpanWord))
        }
        loyaltyEarnView.bGoToAccount.setOnClickListener {

        }
    }
}
