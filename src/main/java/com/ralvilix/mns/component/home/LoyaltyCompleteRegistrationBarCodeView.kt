/*
 * Shows a loyalty banner with the member's points as cashback, a barcode image and the phone
 * number, and turns taps on two of its views into navigation requests. bindData connects both
 * listeners to one callback, and each listener sends an Asset tagged with a different redirect
 * page. bindLoyaltyData fills the text and the image, and can be called again to refresh them.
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
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.banner_hk_loyalty_barcode_complete_registration.view.*

class LoyaltyCompleteRegistrationBarCodeView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : LinearLayout(context, attrs, defStyle) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    // Inflating with this view as root attaches the layout to it, and the synthetic view accessors
    // below rely on that.
    private val mLoyaltyBannerView: View =
        layoutInflater.inflate(R.layout.banner_hk_loyalty_barcode_complete_registration, this)


    fun bindData(assetCallback: (asset: Asset) -> Unit) {
        // The registration button uses a SingleClick subclass whose singleClick override sends
        // LOYALTY_COMPLETE_REGISTRATION. The arrow uses a plain listener and sends
        // LOYALTY_TRANSACTIONS.
        btnCompleteRegistrationBarcode.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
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
        })
        ivArrow.setOnClickListener {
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
        barcodeBitmap: Bitmap?
    ) {
        // With a null loyalty, the cashback text keeps its previous value. Otherwise the points
        // are formatted in loyalty currency and placed in the cashback_barcode string.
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
        // The barcode bitmap is applied only when profile is non-null, even though the bitmap does
        // not come from the profile. The phone number is shown after RemovePhonePrefixSymbol
        // processes the mobile number.
        profile?.run {
            barcode.setImageBitmap(barcodeBitmap)
            tvPhoneNumber.text =
                com.ralvilix.digital.core.util.RemovePhonePrefixSymbol(
                    profile.contactDetails.mobileNumber,
                    context
                ).phoneNumberWithoutPrefixSymbol
        }
    }
}
