package com.ralvilix.digital.core.util

import android.text.style.ClickableSpan

/**
 * A word put into a formatted string by Formatter.buildMultipleSpannedString, with its style:
 * [color] a colour resource and [font] a font resource (0 = unchanged), [clickableSpan] its click.
 */
data class SpanWord(
    val string: String,
    val isBold: Boolean = false,
    val isItalic: Boolean = false,
    val color: Int = 0,
    val clickableSpan: ClickableSpan? = null,
    val font: Int = 0,
)
