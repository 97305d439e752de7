/*
 * Inflates the CNC detail layout into itself and fills it from a Store. The contact name and
 * mobile number appear as labelled spanned text, and the store name and two-line address as plain
 * text. The map button passes the bound Store back through the callback given to bindData.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord

import kotlinx.android.synthetic.main.view_cnc_detail.view.*

class CNCDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater
    private val cncDetailView: View

    init {
        layoutInflater = LayoutInflater.from(context)
        // With a non-null parent, inflate attaches the layout to this view and returns this view.
        // The synthetic lookups on cncDetailView therefore search this view's own children.
        cncDetailView = layoutInflater.inflate(R.layout.view_cnc_detail, this)
    }

  fun bindData(store: Store, callback: (Store) -> Unit) {
    val contactDetails = store.address.contactDetails

    cncDetailView.tvContactName.text = Formatter.buildMultipleSpannedString(
        context,
        resources.getString(R.string.hd_name),
        SpanWord(contactDetails.fullName),
    )

    cncDetailView.tvContactNumber.text = Formatter.buildMultipleSpannedString(
        context,
        resources.getString(R.string.hd_mobile),
        SpanWord(contactDetails.mobileNumber),
    )

    cncDetailView.tvStoreName.text = store.name
    cncDetailView.tvStoreAddress.text = store.address.twoLiner

    // Each bindData call replaces the listener, so only the most recently bound store is reported.
    cncDetailView.openMap.setOnClickListener {
      callback(store)
    }
  }
}
