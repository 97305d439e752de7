/*
 * Shows how much loyalty cashback an order earns, in a banner whose amount text gets a golden
 * gradient once, at construction. bindLoyaltyData uses the order subtotal to decide whether the
 * banner is shown. It converts that subtotal to points with the configured earn ratio, formats the
 * points as currency and greets the user by first name.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvilix.core.domain.account.loyalty.model.getEarnedPoints
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R

class LoyaltyCashBackEarned @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private var mLoyaltyBannerCashbackEarned: View

    init {
            mLoyaltyBannerCashbackEarned =
                layoutInflater.inflate(R.layout.banner_hk_loyalty_points_earned, this)
        val width = width.toFloat()
        // This is the same golden gradient as the home banner's cashback text: evenly spaced
        // colours from the origin to (width, text size), clamped at both ends.
        val textShader: Shader = LinearGradient(
            0f, 0f, width, findViewById<TextView>(R.id.tvCashbackEarned).textSize,
            intArrayOf(
                ContextCompat.getColor(context, R.color.golden1),
                ContextCompat.getColor(context, R.color.golden2),
                ContextCompat.getColor(context, R.color.golden3)
            ),
            null, Shader.TileMode.CLAMP
        )
        findViewById<TextView>(R.id.tvCashbackEarned).paint.shader = textShader // set the paint shader of text view
    }

    fun bindLoyaltyData(loyalty: Loyalty?, profile: Profile?, config: Configuration?, order: Order) {
        // Both the visibility and the amount need loyalty and config; if either is null, they stay
        // as they were, while the name label below can still be set.
        if (loyalty != null && config != null) {
            // The test is strictly greater than 100.0, so a subtotal of exactly 100.0 hides the
            // view and 100.01 shows it.
            if (order.subTotal > 100.0)
                findViewById<LoyaltyCashBackEarned>(R.id.loyalty_cashback_earned).visibility = View.VISIBLE
            else
                findViewById<LoyaltyCashBackEarned>(R.id.loyalty_cashback_earned).visibility = View.GONE

            // Points come from the subtotal and config.loyaltyEarnRatio, and they are formatted
            // and set even when the view has just been hidden.
            val pointEarned = getEarnedPoints(order.subTotal, config.loyaltyEarnRatio)
            val cashBackText = Formatter(context).getTotalPriceForCashBack(
                pointEarned.toDouble(),
                R.string.loyalty_currency,
                false,
                true
            )
            mLoyaltyBannerCashbackEarned.findViewById<TextView>(R.id.tvCashbackEarned).text = cashBackText
        }

        if (profile != null) {
            mLoyaltyBannerCashbackEarned.findViewById<TextView>(R.id.tvLabelUser).text =
                String.format(context.resources.getString(R.string.order_register_user_title), profile.contactDetails.firstName)
        }
    }
}
