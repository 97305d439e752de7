/*
 * Builds one row per shipping status in a container and marks, on a display-only range slider, the
 * positions of the statuses that have a date. bindData clears the container before adding rows, so
 * calling it again replaces the rows instead of appending to them. The companion lists hold two
 * fixed three-step sequences, one for delivery and one for collection.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ralvilix.core.domain.order.model.ShippingStatus
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.core.R
import com.google.android.material.slider.RangeSlider

class ShippingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val shippingStatusView = layoutInflater.inflate(R.layout.view_shipping_status, this)

    init {
        // Removes any children the inflated layout already placed in the container, so it starts
        // empty before the first bind.
        shippingStatusView.findViewById<LinearLayout>(R.id.llShippingStatus).removeAllViews()
    }

    /**
     * A weight of 1 gives every row an equal share of the container's free space along its
     * orientation.
     */
    private fun getLayoutParam() = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT,
        1f
    )

    companion object {
        val deliveryMilestone = listOf(
            ShippingStatus.CONFIRMED,
            ShippingStatus.HANDED_TO_COURIER,
            ShippingStatus.DELIVERED
        )

        val collectionMilestone = listOf(
            ShippingStatus.CONFIRMED,
            ShippingStatus.READY_FOR_COLLECTION,
            ShippingStatus.COLLECTED
        )
    }

    fun bindData(shippingStatusList: List<ShippingStatus>) {
        shippingStatusView.findViewById<LinearLayout>(R.id.llShippingStatus).removeAllViews()
        // Holds the list index of each dated status as a float; for example, dates at positions 0
        // and 1 give [0f, 1f], which places two slider thumbs at those stops.
        val stopValues = mutableListOf<Float>()
        shippingStatusList.forEachIndexed { index: Int, shippingStatus: ShippingStatus ->
            var date = ""
            // Undated statuses keep the grey row and an empty date.
            var layout = R.layout.view_order_row_7_grey
            shippingStatus.date?.let {
                stopValues.add(index.toFloat())
                layout = R.layout.view_order_row_7
                // If formatting returns null, the row shows an empty date.
                date = DateUtils.getDateFormatted(it, "dd MMM") ?: ""
            }

            val row = OrderRowView(context, layout = layout)
            row.layoutParams = getLayoutParam()
            row.headerText = shippingStatus.value
            row.value = date
            shippingStatusView.findViewById<LinearLayout>(R.id.llShippingStatus).addView(row)
        }
        // The slider is display-only, so touches are consumed
        shippingStatusView.findViewById<RangeSlider>(R.id.slider)
            .setOnTouchListener(View.OnTouchListener { _, _ -> true })
        // With no dated status, the slider keeps whatever values it already had.
        if (stopValues.isNotEmpty()) {
            shippingStatusView.findViewById<RangeSlider>(R.id.slider).apply {
                values = stopValues
            }
        }
    }
}
