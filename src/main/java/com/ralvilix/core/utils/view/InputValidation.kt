package com.ralvilix.core.utils.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.model.user.CardConfig
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.digital.core.util.hasValidEmailAddress
import com.ralvilix.digital.core.util.isValidMobileNumber

/** The trimmed text, or null (with the mandatory-field error shown on [parent]) when blank. */
fun TextInputEditText.getValidInput(parent: TextInputLayout): String? =
    if (hasInput(parent)) text.toString().trim() else null

@JvmName("validInputOf")
fun getValidInput(editText: TextInputEditText, parent: TextInputLayout): String? = editText.getValidInput(parent)

/** The e-mail address, or null (with the error shown on [parent]) when it is not one. */
fun TextInputEditText.isValidEmail(parent: TextInputLayout): String? =
    if (hasValidEmailAddress(parent)) text.toString().trim() else null

/** The mobile number, or null (with the error shown on [parent]) when it is not valid. */
fun TextInputEditText.getValidMobile(parent: TextInputLayout): String? =
    if (isValidMobileNumber(parent)) text.toString().trim() else null

/** The digits of the card number, or null when they do not fit [cardConfig]'s scheme. */
fun TextInputEditText.getValidCardNumber(parent: TextInputLayout, cardConfig: CardConfig?): String? {
    val number = getValidInput(parent)?.filter { it.isDigit() } ?: return null
    return if (cardConfig != null && number.length in cardConfig.lengths && luhn(number)) {
        error(parent, null)
        number
    } else {
        error(parent, resources.getString(R.string.error_card_number))
        null
    }
}

private fun luhn(number: String) = number.reversed().mapIndexed { i, c ->
    val d = c - '0'
    if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
}.sum() % 10 == 0

/**
 * Finds the card scheme as the number is typed: shows its icon (drawable named after the type, in
 * lower case) on [cardIconView] and passes it to [onCardConfig].
 */
fun TextInputEditText.initCardNumber(cardIconView: ImageView, onCardConfig: (CardConfig) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            val config = CardConfig.of(s.toString().filter { it.isDigit() })
            val icon = config?.let {
                resources.getIdentifier(it.type.lowercase(), "drawable", context.packageName)
            } ?: 0
            cardIconView.setImageResource(icon)
            cardIconView.visible(icon != 0)
            config?.let(onCardConfig)
        }
    })
}
