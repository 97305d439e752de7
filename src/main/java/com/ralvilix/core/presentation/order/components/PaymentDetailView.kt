/*
 * Shows the payment method of an order as a single InfoView inside the paymentTypes container.
 * bindData first clears the container, then builds an Info for cash on delivery, card or Apple
 * Pay. It reads details as ContactDetails for the first and third and as Card for card payments.
 * Any other payment type leaves the container empty.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.common.model.Info
import com.ralvilix.core.presentation.common.model.mapCardInfo
import com.ralvilix.digital.core.R

class PaymentDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val paymentDetailView: View = layoutInflater.inflate(R.layout.view_payment_detail, this)

    fun bindData(payType: PaymentType) {
        // Clearing first means that binding again replaces the previous row instead of adding a
        // second one.
        paymentDetailView.findViewById<LinearLayout>(R.id.paymentTypes).removeAllViews()
        val payInfo: Info? = when (payType) {
            PaymentType.COD -> {
                // The safe-nullable cast allows null details, giving a null title, but details of
                // another type make the cast throw.
                val contactDetails = payType.details as ContactDetails?
                Info(
                    drawableResId = R.drawable.cod,
                    title = contactDetails?.fullName,
                    subtitle = resources.getString(R.string.payment_thru_cod)
                )
            }

            // A Card in details is mapped by mapCardInfo. The fallback Info with the generic card
            // icon and subtitle is used when details is null or mapping yields null.
            PaymentType.CreditCard -> {
                (payType.details as Card?)?.let {
                    mapCardInfo(context, it)
                } ?: Info(
                    drawableResId = R.drawable.ic_card_pay,
                    title = (payType.details as Card?)?.nameOnCard,
                    subtitle = resources.getString(R.string.payment_thru_card)
                )
            }

            PaymentType.ApplePay -> {
                val contactDetails = payType.details as ContactDetails?
                Info(
                    drawableResId = R.drawable.apple_pay,
                    title = contactDetails?.fullName,
                    subtitle = resources.getString(R.string.payment_thru_apple)
                )
            }

            else -> null
        }

        // A null Info adds nothing, so the cleared container stays empty.
        payInfo?.let { info ->
            val infoView = InfoView(context)
            infoView.bindData(info)
            paymentDetailView.findViewById<LinearLayout>(R.id.paymentTypes).addView(infoView)
        }
    }
}
