/*
 * Renders the home footer slot with optional phone and email contact links and a formatted
 * subtitle. The contact views start hidden in init, and bindContact reveals each one only when it
 * receives a value for it. Tapping the phone opens the dialer, and tapping the email opens a mail
 * composer. bindData does nothing, so all footer content comes from bindContact, which must be
 * called after construction for any contact to appear.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import kotlinx.coroutines.flow.StateFlow

class HomeFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), SlotView {

    override val visibleItem: StateFlow<Asset?>? = null
    private val layoutInflater = LayoutInflater.from(context)
    private val mHomeFooterView = layoutInflater.inflate(R.layout.view_home_footer, this)

    /**
     * Both contact rows start hidden, so a footer that is never given contact data shows neither.
     */
    init {
        mHomeFooterView.findViewById<TextView>(R.id.contactPhone).gone()
        mHomeFooterView.findViewById<TextView>(R.id.contactEmail).gone()
    }

    fun bindContact(
        contactNumber: String,
        contactEmail: String? = null,
    ) {
        // A blank number such as "" or "  " leaves the phone row hidden, while an email is shown
        // whenever it is non-null, even when it is blank.
        if (contactNumber.isNotBlank()) {
            mHomeFooterView.findViewById<TextView>(R.id.contactPhone).text = contactNumber
            mHomeFooterView.findViewById<TextView>(R.id.contactPhone).setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                // The number is read back from the TextView at tap time, so the dial URI uses
                // whatever text the view holds then; for example, text "800 123" produces tel:800
                // 123.
                intent.data = Uri.parse("tel:${findViewById<TextView>(R.id.contactPhone).text}")
                context.startActivity(intent)
            }

            mHomeFooterView.findViewById<TextView>(R.id.contactPhone).show()
        }

        contactEmail?.let { email ->
            mHomeFooterView.findViewById<TextView>(R.id.contactEmail).text = email
            mHomeFooterView.findViewById<TextView>(R.id.contactEmail).setOnClickListener {
                val intent = Intent(Intent.ACTION_SENDTO)
                // This uses the email captured at bind time, not the view's current text.
                intent.data = Uri.parse("mailto:${email}")

                // Only start the activity when some app can handle the intent
                context?.packageManager?.let { intent.resolveActivity(it) }?.let {
                    context.startActivity(intent)
                }
            }

            mHomeFooterView.findViewById<TextView>(R.id.contactEmail).show()
        }

        if ("ae" == "ae") {
            // Combines the subtitle template with its argument string and styles the argument in
            // the bold primary font.
            val subTitle2 = Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.home_footer_subtitle_2),
                SpanWord(
                    string = resources.getString(R.string.home_footer_subtitle_2_arg),
                    font = R.font.primary_bold,
                )
            )
            mHomeFooterView.findViewById<TextView>(R.id.subtitle2).text = subTitle2
        } else {
            mHomeFooterView.findViewById<TextView>(R.id.subtitle2).gone()
        }
    }


    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?
    ) {
    }


}
