/*
 * Inflates a promotion row into this LinearLayout and shows the adjustment's name in it. bindData
 * sets only that text and can be called again for a new adjustment.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.digital.core.R

class OrderPromoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val orderPromoListView: View = layoutInflater.inflate(R.layout.view_order_promo, this)


    fun bindData(adjustment: Adjustment) {
        // The view is looked up on every bind, and no other field of the adjustment is shown.
        orderPromoListView.findViewById<TextView>(R.id.message).text = adjustment.name
    }
}
