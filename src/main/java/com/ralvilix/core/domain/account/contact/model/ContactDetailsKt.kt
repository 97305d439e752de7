/*
 * Removes every occurrence of the extension text from the phone number; a null number returns
 * null.
 */
@file:JvmName("ContactDetailsKt")

package com.ralvilix.core.domain.account.contact.model

import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet

fun Phone.numberWithoutExtension(): String? {
    return number?.replace(
        extension.safeGet(), String.empty
    )
}
