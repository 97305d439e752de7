/*
 * A LinearLayout that lets the user enter a number of loyalty points to redeem against an order.
 * It shows a header InfoView whose click, or its third end icon, expands or collapses an input
 * section. Three fields carry state between calls: the typed amount, the available balance and the
 * order total. The String-based bindData must run before checkError or updateUI, because those
 * parse the lateinit balance and would throw if it were unset. The Long-based bindData attaches
 * the text watcher that keeps the typed amount current. updateUI then switches the header between
 * the "applied" state and the "not applied" state.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class LoyaltyBurnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * With a non-null root, inflate attaches the layout to this view and returns that root, so
     * loyaltyBurnView is this view itself and both lookup styles search the same tree.
     */
    private val loyaltyBurnView: View = layoutInflater.inflate(R.layout.view_loyalty_burn, this)

    /**
     * The amount the user typed, kept current by the text watcher; it is 0 when the field is
     * empty.
     */
    private var loyaltyPoints: Long = 0
    /**
     * Set from loyaltyEarnMax in the Long-based bindData and compared against the available
     * balance in checkError.
     */
    private var orderTotal: Long = 0

    private lateinit var currencyValue: String
    /**
     * The available balance as text, assigned only in the String-based bindData; every later read
     * parses it with toLong, which throws NumberFormatException on non-numeric text.
     */
    private lateinit var availableLoyaltyPointsStr: String

    init {
        val subTitleLayout =
            findViewById<TextView>(R.id.subtitle)
        subTitleLayout.setTextColor(resources.getColor(com.ralvilix.digital.core.R.color.solid_gold))

        loyaltyBurnView.findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader)
            .setOnClickListener {
                handleInfoClick()
            }

        // Starts unselected, so the first header tap flips it to selected and expands the section.
        findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).isSelected =
            false

        (getContext()).let { context ->
            val drawable = AppCompatResources.getDrawable(
                context,
                com.ralvilix.digital.core.R.drawable.online_redemption_icon
            )
            findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).findViewById<ImageView>(
                com.ralvilix.digital.core.R.id.icon
            ).setImageDrawable(drawable)
        }

        // Hidden until the String-based bindData calls show() on it.
        findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).invisible()

        handleInfoIconClick()
    }

    private fun handleInfoIconClick() {

        // Only the third end icon toggles the expandable section
        findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).iconClickCallBack { index ->
            when (index) {
                com.ralvilix.digital.core.R.id.endIcon1 -> {
                }

                com.ralvilix.digital.core.R.id.endIcon2 -> {
                }

                com.ralvilix.digital.core.R.id.endIcon3 -> {
                    handleInfoClick()
                }
            }
        }
    }

    /**
     * The header's selected flag is the only record of whether the section is open, so updateUI
     * sets it explicitly whenever it expands or collapses the section itself.
     */
    private fun handleInfoClick() {
        findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).isSelected =
            !findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).isSelected
        if (findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).isSelected) {
            loyaltyBurnView.findViewById<ExpandableLayout>(com.ralvilix.digital.core.R.id.expandableLayout)
                .expand()
        } else {
            loyaltyBurnView.findViewById<ExpandableLayout>(com.ralvilix.digital.core.R.id.expandableLayout)
                .collapse()
        }
    }

    /**
     * Fills the header subtitle with the available balance and wires the apply button and the
     * first end icon to the caller's callbacks.
     */
    fun bindData(
        loyaltyPointsString: String,
        callback: (String) -> Unit,
        infoIconClickCallback: () -> Unit
    ) {
        findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).show()

        findViewById<ImageView>(com.ralvilix.digital.core.R.id.endIcon1).setOnClickListener {
            infoIconClickCallback()
        }
        // A literal "null" string is replaced by "0", so the later toLong calls parse a number
        // instead of failing.
        availableLoyaltyPointsStr = when (loyaltyPointsString) {
            "null" -> REMOVE_LOYALTY_POINT_CONSTANT
            else -> loyaltyPointsString
        }

        // For positive balances the parse-and-print round trip normalises the text, e.g. "0150"
        // becomes "150"; zero or negative values are shown exactly as passed.
        if ((availableLoyaltyPointsStr.toLong()) > 0) {
            val availableLoyaltyPointsStringFormat =
                availableLoyaltyPointsStr.toLong().toString()
            var spanWord =
                context.let {
                    SpanWord(
                        availableLoyaltyPointsStringFormat
                    )
                }

            findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).setSubtitle(
                Formatter.buildMultipleSpannedString(
                    context,
                    "$" + resources.getString(com.ralvilix.digital.core.R.string.loyalty_my_points),
                    spanWord
                )
            )
        } else {
            val spanWord =
                context.let {
                    SpanWord(
                        availableLoyaltyPointsStr
                    )
                }

            findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).setSubtitle(
                Formatter.buildMultipleSpannedString(
                    context,
                    "$" + resources.getString(com.ralvilix.digital.core.R.string.loyalty_my_points),
                    spanWord
                )
            )
        }

        // The callback receives the typed amount first; the keyboard is then hidden, and
        // checkError may rewrite the field and set an error.
        loyaltyBurnView.findViewById<TextView>(com.ralvilix.digital.core.R.id.btnApplyLoyaltyPoints)
            .setOnClickListener {
                callback(loyaltyPoints.toString())
                context?.let { DeviceUtils(it).hideKeyboard() }
                checkError()

            }


    }

    /**
     * Branches are checked in order and only the first match applies. Example: balance 500, typed
     * 700 resets the field to 500 and shows the redemption error. With balance equal to orderTotal
     * the error is cleared whatever was typed. Otherwise a typed 0 gets the minimum-value message.
     */
    private fun checkError() {
        if (loyaltyPoints > availableLoyaltyPointsStr.toLong()) {
            val availableLoyaltyCashBackTemp = availableLoyaltyPointsStr.toLong()
            // The field is reset before the error is set because setText fires afterTextChanged,
            // which clears the error. In the opposite order the message would be wiped at once.
            resetCashBackToAvailable(availableLoyaltyCashBackTemp)
            val stringResource =
                resources.getString(com.ralvilix.digital.core.R.string.error_message_loyalty_redemption)
            val textView =
                loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout)
            setErrorMessage(availableLoyaltyCashBackTemp, stringResource, textView)

        } else if (availableLoyaltyPointsStr.toLong() == orderTotal) {
            loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout).error = null
        } else if (loyaltyPoints < 1) {
            loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout).error =
                "Minimum value expected is $1"
        }

    }

    private fun resetCashBackToAvailable(availableLoyaltyPoints: Long) {
        loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText)
            .setText(availableLoyaltyPoints.toString())
    }

    /**
     * The loyaltyPoints parameter here is the available balance, not the typed field. It is
     * formatted through Formatter.getTotalPoints and given the bold font span inside the message.
     */
    private fun setErrorMessage(
        loyaltyPoints: Long,
        stringResource: String,
        textView: TextInputLayout
    ) {
        val spannedString =
            getContext().let {
                Formatter(it).getTotalPoints(
                    loyaltyPoints
                )
            }
        val spanWord =
            context.let {
                SpanWord(
                    spannedString,
                    false,
                    false,
                    0,
                    null,
                    R.font.primary_bold
                )
            }

        textView.error =
            Formatter.buildMultipleSpannedString(
                context,
                stringResource,
                spanWord
            )
    }

    /**
     * Stores the order total, hides the remove icon until updateUI shows it, and attaches the
     * watcher that keeps loyaltyPoints and the burn-points label current.
     */
    fun bindData(
        loyaltyBurnRatio: Long,
        loyaltyEarnMax: Long,
        loyaltyCurrencyRedeemed: String = "0"
    ) {
        this.orderTotal = loyaltyEarnMax
        findViewById<ImageView>(com.ralvilix.digital.core.R.id.endIcon2).visibility = GONE

        loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText)
            .addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // An empty field maps to 0L, because toLong on an empty string would throw.
                    loyaltyPoints = if (s != null && s.toString().isNotEmpty()) {
                        s.toString().toLong()
                    } else {
                        0L
                    }

                    currencyValue = loyaltyPoints.toString()
                    loyaltyBurnView.findViewById<TextView>(R.id.tvBurnPoints).text = String.format(
                        resources.getString(com.ralvilix.digital.core.R.string.loyalty_burn_points),
                        currencyValue
                    )
                    // Any edit clears a previous error, so a message lasts only until the user
                    // types again.
                    loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout).error =
                        null
                }
            })

        loyaltyBurnView.findViewById<TextView>(com.ralvilix.digital.core.R.id.loyaltyEarnTitle).text =
            Formatter.buildMultipleSpannedString(
                context,
                resources.getString(com.ralvilix.digital.core.R.string.loyalty_earn_points),
                SpanWord(
                    loyaltyEarnMax.toString(),
                    true
                )
            )
    }

    /**
     * Focuses the input first, so the caller's message appears on the field the user is editing.
     */
    fun onError(errorMessage: String) {
        loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText).requestFocus()
        loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout).error =
            errorMessage
    }

    /**
     * A points value of "0" means nothing is applied. Example: balance 500 and points "120" set
     * the title to "$ 120 applied " and the subtitle to the remaining 380. Any other value shows
     * the remove icon, hides the toggle icon and collapses and disables the section.
     */
    fun updateUI(points: String, callback: (String) -> Unit, infoIconClickCallback: () -> Unit) {
        if (points != "0") {
            val strPendingRedemptionPoints =
                (availableLoyaltyPointsStr.toLong() - points.toLong())
            val cashBack = points.toLong()

            val defaultTitle =
                findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).findViewById<TextView>(
                    com.ralvilix.digital.core.R.id.title
                )

            defaultTitle.text = "$ " + cashBack + " applied "
            val spannedString =
                strPendingRedemptionPoints.toString()
            val spanWord =
                context.let {
                    SpanWord(
                        spannedString
                    )
                }

            findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).setSubtitle(
                Formatter.buildMultipleSpannedString(
                    context,
                    resources.getString(com.ralvilix.digital.core.R.string.loyalty_my_points),
                    spanWord
                )
            )

            findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).findViewById<TextView>(
                com.ralvilix.digital.core.R.id.subtitle
            )
                .setTextColor(resources.getColor(com.ralvilix.digital.core.R.color.solid_gold))

            findViewById<ImageView>(com.ralvilix.digital.core.R.id.endIcon2).visibility = VISIBLE
            // Hiding the third end icon removes the only icon that toggles the section while
            // points are applied.
            findViewById<ImageView>(com.ralvilix.digital.core.R.id.endIcon3).visibility = GONE

            loyaltyBurnView.findViewById<ExpandableLayout>(com.ralvilix.digital.core.R.id.expandableLayout).isClickable =false
            loyaltyBurnView.findViewById<ExpandableLayout>(com.ralvilix.digital.core.R.id.expandableLayout).isEnabled =false
            // Reset together with collapse() so that the selected flag and the section's open
            // state stay in step.
            findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).isSelected =
                false
            loyaltyBurnView.findViewById<ExpandableLayout>(com.ralvilix.digital.core.R.id.expandableLayout)
                .collapse()


            findViewById<ImageView>(com.ralvilix.digital.core.R.id.endIcon1).setOnClickListener {
                infoIconClickCallback()
            }
            findViewById<ImageView>(com.ralvilix.digital.core.R.id.endIcon2).setOnClickListener {
                // Removing the redemption reports "0", the same value that sends updateUI into its
                // reset branch.
                callback("0")
            }
        } else {
            // Reverses the applied state: the header is selected and the section is expanded, the
            // icon visibility is swapped back, and the default title is restored.
            findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).isSelected =
                true
            loyaltyBurnView.findViewById<ExpandableLayout>(com.ralvilix.digital.core.R.id.expandableLayout).expand()
            findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).setSubtitle(
                Formatter.buildMultipleSpannedString(
                    context,
                    "$" + resources.getString(com.ralvilix.digital.core.R.string.loyalty_my_points),
                    SpanWord(
                        if (availableLoyaltyPointsStr.toLong() > 0) availableLoyaltyPointsStr.toLong()
                            .toString() else availableLoyaltyPointsStr
                    )
                )
            )
            findViewById<ImageView>(com.ralvilix.digital.core.R.id.endIcon2).visibility = GONE
            findViewById<ImageView>(com.ralvilix.digital.core.R.id.endIcon3).visibility = VISIBLE
            findViewById<com.ralvilix.core.presentation.common.components.InfoView>(R.id.ivLoyaltyHeader).findViewById<TextView>(
                com.ralvilix.digital.core.R.id.title
            ).text = resources.getString(com.ralvilix.digital.core.R.string.loyalty_online_redemption_title)
        }

    }

    companion object {
        /**
         * Used as the balance when "null" is passed; it equals the "0" that updateUI and the
         * remove icon use to mean no redemption.
         */
        const val REMOVE_LOYALTY_POINT_CONSTANT = "0"

    }
}
