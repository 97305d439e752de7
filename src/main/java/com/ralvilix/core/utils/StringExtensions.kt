/*
 * String helpers that capitalize each space-separated word and check whether the text parses as a
 * Long.
 */
package com.ralvilix.core.utils

fun String.capitalizeWords(): String =
    split(" ").joinToString(" ", transform = { it.replaceFirstChar(Char::uppercaseChar) })

fun String.isValidLong(): Boolean {
    return try {
        this.toLong()
        true
    } catch (e: Exception) {
        false
    }
}
