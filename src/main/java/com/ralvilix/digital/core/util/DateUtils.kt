package com.ralvilix.digital.core.util

import java.text.DateFormatSymbols
import java.util.Calendar

/** Card expiry pickers: the months and the years from this one on. */
object DateUtils {
    private const val EXPIRY_YEARS = 15

    /** Month number (1 to 12) to its name. */
    fun getMonthList(): Map<Int, String> =
        DateFormatSymbols.getInstance().months.take(12).mapIndexed { i, name -> i + 1 to name }.toMap()

    fun getYearList(): List<Int> = Calendar.getInstance().get(Calendar.YEAR).let { (it until it + EXPIRY_YEARS).toList() }
}
