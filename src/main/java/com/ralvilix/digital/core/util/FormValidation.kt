/*
 * Extension functions that validate Material text fields and report the result on the enclosing
 * TextInputLayout, plus an input filter that strips characters. Each check sets or clears the
 * layout's error through error(), which also moves focus to a failing field or away from a passing
 * one. The mobile check runs hasInput first, then the prefix test, then the length test.
 */
package com.ralvilix.digital.core.util

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Patterns

import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.core.R
import com.ralvilix.digital.mns.BuildConfig
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A null message clears the error and releases focus; any other message is shown and focus moves
 * to this field.
 */
fun TextInputEditText.error(parent: TextInputLayout, message: String?) {
    parent.error = message
    if (message == null) {
        clearFocus()
    } else {
        requestFocus()
    }
}

fun TextInputEditText.hasInput(parent: TextInputLayout): Boolean {
    // Blank covers empty text and text made only of whitespace.
    return if (text == null || text!!.isBlank()) {
        error(parent, resources.getString(R.string.error_mandatory_field))
        false
    } else {
        error(parent, null)
        true
    }
}

fun TextInputEditText.hasValidEmailAddress(parent: TextInputLayout): Boolean {
    return if (text == null || text!!.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(text.toString()).matches()) {
        error(parent, resources.getString(R.string.error_email_format))
        false
    } else {
        error(parent, null)
        true
    }
}

fun TextInputEditText.isValidMobileNumber(parent: TextInputLayout): Boolean {
    if (!hasInput(parent)) {
        return false
    }
    var number = text.toString().trim()
    // The trimmed number must begin with one of three prefixes from resources; otherwise it fails
    // before any length test.
    if (!number.startsWith(resources.getString(R.string.requirement_mobile_extension_ae)) &&
        !number.startsWith(resources.getString(R.string.requirement_mobile_extension_common)) &&
        !number.startsWith(resources.getString(R.string.requirement_mobile_extension))
    ) {
        error(parent, resources.getString(R.string.error_mobile_extension))
        return false
    }
    // Only one leading zero is removed; in the "ae" flavor the remainder must then start with the
    // ae prefix.
    if (number.startsWith("0")) {
        number = number.removePrefix("0")
        if (BuildConfig.FLAVOR == "ae") {
            if (number.startsWith(resources.getString(R.string.requirement_mobile_extension_ae))) {
                error(parent, null)
            } else {
                error(parent, resources.getString(R.string.error_mobile_extension))
                return false
            }
        }
    }
    val minLength = resources.getInteger(R.integer.requirement_mobile_length)
    val maxLength = resources.getInteger(R.integer.requirement_mobile_length_max)
    // Length is measured after trimming and zero removal, with both bounds inclusive.
    return if (number.length in minLength..maxLength) {
        error(parent, null)
        true
    } else {
        error(parent, resources.getString(R.string.error_mobile_length))
        false
    }
}

/**
 * Letters, digits and Unicode space characters pass; punctuation and symbols do not.
 */
private fun isCharAllowed(c: Char) =
    Character.isLetterOrDigit(c) || Character.isSpaceChar(c)

fun TextInputEditText.filterEmojiAndSpecialCharacters() {
    // Assigning a new array replaces any filters the field already had.
    filters = arrayOf(InputFilter { source, start, end, _, _, _ ->
        val filtered = StringBuilder(end - start)
        var hasOnlyAllowedCharacters = true
        for (i in start until end) {
            val type = Character.getType(source[i])
            // Emoji input is rejected as a whole
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                return@InputFilter String.empty
            }
            val c = source[i]
            if (isCharAllowed(c)) {
                filtered.append(c)
            } else {
                hasOnlyAllowedCharacters = false
            }
        }
        // null keeps the source text unchanged
        if (hasOnlyAllowedCharacters) {
            null
        } else if (source is Spanned) {
            val sp = SpannableString(filtered)
            // Spans from styled source text are copied onto the filtered result.
            TextUtils.copySpansFrom(source, start, filtered.length, null, sp, 0)
            sp
        } else {
            filtered
        }
    })
}
