/*
 * Shows how an order will be fulfilled. It sets a heading chosen by fulfillment type and places
 * one detail child into detailLayout: a CNCDetailView for a Store or an HDDetailView for an
 * Address. bindData can be called repeatedly, and each call rebuilds the child from scratch.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.digital.core.R
import kotlinx.android.synthetic.main.view_fulfillment_detail.view.*

class FulfillmentDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutInflater = LayoutInflater.from(context)

    // With a non-null root, inflate attaches the layout to this view and returns that root, so
    // this field refers to the view itself.
    private val fulfillmentDetailView: View = layoutInflater.inflate(
        R.layout.view_fulfillment_detail,
        this
    )

    fun bindData(fulfillmentType: FulfillmentType, onStoreUpdated: (Store) -> Unit) {
        // Clearing first keeps repeated binds from stacking detail children.
        fulfillmentDetailView.detailLayout.removeAllViews()
        fulfillmentDetailView.heading.text = when (fulfillmentType) {
            // The cast throws if details holds a non-Store object. If details is null, no child is
            // added, but the heading is still set.
            FulfillmentType.CNC -> {
                (fulfillmentType.details as Store?)?.let { cncDetail ->
                    val cncDetailView = CNCDetailView(context)
                    // onStoreUpdated is not used here and is only passed through to the child.
                    cncDetailView.bindData(cncDetail, onStoreUpdated)
                    fulfillmentDetailView.detailLayout.addView(cncDetailView)
                }
                context.resources.getString(R.string.cnc_detail_title)
            }
            FulfillmentType.HD -> {
                (fulfillmentType.details as Address?)?.let { address ->
                    val hdDetailView = HDDetailView(context)
                    hdDetailView.bindData(address)
                    fulfillmentDetailView.detailLayout.addView(hdDetailView)
                }
                context.resources.getString(R.string.hd_detail_title)
            }
            else -> ""
        }
    }
}
