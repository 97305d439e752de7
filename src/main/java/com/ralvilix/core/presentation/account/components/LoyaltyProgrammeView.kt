/*
 * Shows a loyalty card: points with their money value, a barcode image, the card number, and a
 * tappable warning for an unlinked programme. The layout is inflated into this view while the
 * properties are being set up, before init runs. init then fills and hides the warning. bindData
 * fills the card fields, and onLoyaltyLinked toggles the warning. setCallback supplies what a tap
 * on the warning does.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.loadAsIs
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import kotlinx.android.synthetic.main.view_loyalty_programme.view.*

class LoyaltyProgrammeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    // Inflating with this as root attaches the layout as children; the synthetic view references
    // used in init and below resolve against them, so this property must stay declared above init.
    private val mainView: View = layoutInflater.inflate(R.layout.view_loyalty_programme, this)

    private lateinit var callback: () -> Unit

    init {
        ivLoyaltyWarning.setSubtitle(
            Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.warning_loyalty_unlinked_title),
                SpanWord(
                    resources.getString(R.string.warning_loyalty_unlinked_subtitle),
                    color = R.color.textLinkSecondary,
                    font = R.font.primary_bold
                )
            )
        )
        ivLoyaltyWarning.setOnClickListener {
            // Taps before setCallback has been called do nothing instead of throwing.
            if (::callback.isInitialized) callback.invoke()
        }
        // The warning starts hidden and appears only after onLoyaltyLinked(false).
        ivLoyaltyWarning.gone()
    }

    fun setCallback(_callback: () -> Unit) {
        callback = _callback
    }

    // The money value is points divided by the rate, e.g. 500 points at rate 100.0 gives 5.0,
    // which getTotalPrice formats.
    fun bindData(loyalty: Loyalty, loyaltyCurrencyRate: Double) {
        tvLoyaltyPoints.text = Formatter.buildMultipleSpannedString(context, resources.getString(R.string.loyalty_points),
            SpanWord(loyalty.points.toString()),
            SpanWord(Formatter(context).getTotalPrice((loyalty.points / loyaltyCurrencyRate).toDouble(), false), font = R.font.primary))

        // A blank barcode URL or card number leaves whatever those views already show unchanged.
        if(loyalty.barcodeUrl.isNotBlank()) {
            barcode.loadAsIs(loyalty.barcodeUrl)
        }
        if(loyalty.cardNumber.isNotBlank()) {
            tvCardNumber.text = loyalty.cardNumber
        }
    }

    fun onLoyaltyLinked(isLoyaltyLinked: Boolean) {
        if (isLoyaltyLinked)
            ivLoyaltyWarning?.gone()
        else
            ivLoyaltyWarning?.show()
    }
}
