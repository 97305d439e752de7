/*
 * Inflates a loyalty banner into itself, tints its cashback text with a three-colour gradient when
 * built from XML, and fills it from loyalty, configuration, order and profile data. The host calls
 * bindData to send the registration button's clicks to a callback, and calls bindLoyaltyData to
 * fill in the text. Both methods reach the child views through the synthetic accessors of the
 * inflated layout.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.getEarnedPoints
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.banner_hk_loyalty_complete_registration.view.*

class LoyaltyCompleteRegistration(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : LinearLayout(context, attrs, defStyle) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // Inflating with this view as root attaches the layout and returns this view. These fields
    // must come before init so that tvCashback already exists when init runs.
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mLoyaltyBannerView: View =
        layoutInflater.inflate(R.layout.banner_hk_loyalty_complete_registration, this)

    init {
        // Styled attributes are read only when the view comes from XML. The TypedArray is recycled
        // at the end of this block.
        attrs?.let {
            val attributes =
                context.obtainStyledAttributes(it, R.styleable.LoyaltyCompleteRegistration)

            attributes.getBoolean(0, false)

            // Paint the cashback text with a golden gradient
            val width = width.toFloat()
            val textSize = tvCashback.textSize
            // Because positions are null, the three colours are spread evenly along the line from
            // (0,0) to (width, textSize), at 0, 0.5 and 1 of its length. CLAMP repeats the end
            // colours beyond that line.
            val textShader = LinearGradient(
                0f,
                0f,
                width,
                textSize,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.golden1),
                    ContextCompat.getColor(context, R.color.golden2),
                    ContextCompat.getColor(context, R.color.golden3)
                ),
                null,
                Shader.TileMode.CLAMP
            )
            tvCashback.paint.shader = textShader
            attributes.recycle()
        }
    }

    fun bindData(assetCallback: (asset: Asset) -> Unit) {
        // Each click builds a new Asset in which only the LOYALTY_COMPLETE_REGISTRATION redirect
        // page is set, so the callback decides where to go.
        btnCompleteRegistration.setOnClickListener {
            assetCallback.invoke(
                Asset(
                    "",
                    RedirectLink(
                        "",
                        "",
                        RedirectPage.LOYALTY_COMPLETE_REGISTRATION,
                        "",
                        mapOf()
                    ),
                    "",
                    ""
                )
            )
        }
    }

    fun bindLoyaltyData(
        loyalty: Loyalty?,
        profile: Profile?,
        config: Configuration?,
        order: Order
    ) {
        // Nothing changes when loyalty is null. The cashback line also needs config; without it,
        // the two visibilities keep their earlier state.
        loyalty?.run {
            config?.run {
                // Earned points come from the order subtotal and the configured earn ratio, and
                // are formatted in loyalty currency for the cashback placeholder.
                val cashback = Formatter(context).getTotalPriceForCashBack(
                    getEarnedPoints(order.subTotal, config.loyaltyEarnRatio).toDouble(),
                    R.string.loyalty_currency,
                    false,
                    true
                )
                mLoyaltyBannerView.tvCashback.text =
                    String.format(
                        context.resources.getString(R.string.cashback),
                        cashback
                    )
                mLoyaltyBannerView.tvTotalBalance.visibility = GONE
                mLoyaltyBannerView.tvCashback.visibility = VISIBLE
            }

            // The balance value is set from the current points even when config is null, and even
            // while its label may be hidden.
            val totalValue =
                Formatter(context).getTotalPrice(
                    this.points.toDouble(),
                    R.string.loyalty_currency,
                    false
                )

            mLoyaltyBannerView.tvTotalBalanceValue.text = totalValue
            profile?.run {
                mLoyaltyBannerView.tvUserLabel.text = String.format(
                    context.resources.getString(R.string.order_register_user_title),
                    profile.contactDetails.firstName
                )
            }
        }
    }
}
