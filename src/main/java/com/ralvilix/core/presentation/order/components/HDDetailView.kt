/*
 * Fills the home-delivery detail card from an Address. It shows the contact name and mobile number
 * as label-plus-value spanned text, the address in its two-line form, and an optional note.
 * Everything is written by the single bindData call, which can be repeated on the same view.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import kotlinx.android.synthetic.main.view_hd_detail.view.*

class HDDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutInflater = LayoutInflater.from(context)

    private val hdDetailView: View = layoutInflater.inflate(
        R.layout.view_hd_detail,
        this
    )

    fun bindData(address: Address) {
        val hdContact = address.contactDetails
        // Formatter combines the label resource with a SpanWord carrying the contact's name. The
        // same label-plus-SpanWord pattern is used for the mobile number and the note.
        hdDetailView.tvContactName.text = Formatter.buildMultipleSpannedString(
            context,
            context.resources.getString(R.string.hd_name),
            SpanWord(hdContact.fullName)
        )
        hdDetailView.tvContactNumber.text = Formatter.buildMultipleSpannedString(
            context,
            context.resources.getString(R.string.hd_mobile),
            SpanWord(hdContact.mobileNumber)
        )
        hdDetailView.hdAddress.text = address.twoLiner
        // isNotBlank treats empty and whitespace-only notes as absent. The else branch hides the
        // row, so rebinding an address without a note clears a note shown earlier.
        if(address.note.isNotBlank()) {
            hdDetailView.hdNote.text = Formatter.buildMultipleSpannedString(
                context,
                context.resources.getString(R.string.hd_note),
                SpanWord(address.note)
            )
            hdDetailView.hdNote.show()
        } else {
            hdDetailView.hdNote.gone()
        }
    }
}
