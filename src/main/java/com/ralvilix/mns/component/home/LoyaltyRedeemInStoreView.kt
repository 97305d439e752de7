/*
 * Shows a redeem-in-store loyalty banner with the member's points, a barcode and the phone number,
 * and forwards taps on its redeem button and transactions icon as navigation requests. bindData
 * connects both listeners to one callback. bindLoyaltyData fills the views and may be called again
 * to refresh them.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.hk_loyalty_redeem_banner.view.*

class LoyaltyRedeemInStoreView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : LinearLayout(context, attrs, defStyle) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mLoyaltyBannerView: View =
        layoutInflater.inflate(R.layout.hk_loyalty_redeem_banner, this)


    fun bindData(assetCallback: (asset: Asset) -> Unit) {
        // The redeem button sends LOYALTY_REDEEM and the transactions icon sends
        // LOYALTY_TRANSACTIONS. Each tap builds a new Asset in which only the redirect page is
        // set.
        btnRedeem.setOnClickListener {
            assetCallback.invoke(
                Asset(
                    "",
                    RedirectLink(
                        "",
                        "",
                        RedirectPage.LOYALTY_REDEEM,
                        "",
                        mapOf()
                    ),
                    "",
                    ""
                )
            )
        }
        ivTransactions.setOnClickListener {
            assetCallback.invoke(
                Asset(
                    "",
                    RedirectLink(
                        "",
                        "",
                        RedirectPage.LOYALTY_TRANSACTIONS,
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
        barcode: Bitmap?
    ) {
        // A null loyalty leaves the points text unchanged. Otherwise the points are formatted in
        // loyalty currency and inserted into the cashback_barcode string.
        loyalty?.run {
            val cashback = Formatter(context).getTotalPrice(
                this.points.toDouble(),
                R.string.loyalty_currency,
                false
            )


            tvCashbackBarCode.text =
                String.format(
                    context.resources.getString(R.string.cashback_barcode),
                    cashback
                )
        }
        // The barcode parameter is shown in barcode_redeem only when profile is non-null. The
        // phone number comes from the profile's mobile number, passed through
        // RemovePhonePrefixSymbol.
        profile?.run {
            mLoyaltyBannerView.barcode_redeem.setImageBitmap(barcode)
            tvPhoneNumber.text =
                com.ralvilix.digital.core.util.RemovePhonePrefixSymbol(
                    profile.contactDetails.mobileNumber,
                    context
                ).phoneNumberWithoutPrefixSymbol
        }
    }
}
