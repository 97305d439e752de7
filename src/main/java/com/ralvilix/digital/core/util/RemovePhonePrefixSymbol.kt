/*
 * Removes every plus sign, not only a leading one, at construction; a null number becomes the
 * empty string.
 */
package com.ralvilix.digital.core.util

import android.content.Context

import com.ralvilix.core.utils.extension.empty

class RemovePhonePrefixSymbol(phoneNumber: String?, context: Context) {
    var phoneNumberWithoutPrefixSymbol: String = removePrefix(phoneNumber, context)

    private fun removePrefix(phoneNumber: String?, context: Context): String {
        return phoneNumber?.replace("+", String.empty) ?: String.empty
    }
}
