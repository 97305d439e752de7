package com.ralvilix.digital.core.util.login

import android.content.Context

/** The password rules: 8 to 30 characters (0), a letter (1) and a digit (2). */
object PasswordValidator {
    private val rules = mapOf<Int, (String) -> Boolean>(
        0 to { it.length in 8..30 },
        1 to { p -> p.any { it.isLetter() } },
        2 to { p -> p.any { it.isDigit() } },
    )

    /** The rules [password] meets, by number. */
    @Suppress("UNUSED_PARAMETER")
    fun checkPassword(context: Context, password: String): Map<Int, Boolean> =
        rules.filterValues { it(password) }.mapValues { true }
}
