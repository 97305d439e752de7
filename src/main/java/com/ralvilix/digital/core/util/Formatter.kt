/*
 * Turns prices, points, server timestamps and styled template strings into display text. Instance
 * methods need the Context only to read string resources: getPrice does the number formatting, and
 * the currency helpers put its output into a resource template, writing negatives as "- " before
 * the absolute value. The companion holds the date helpers, where parseServerTime feeds every day
 * count and display date. buildMultipleSpannedString fills positional placeholders and then lays
 * spans over each inserted word, so its index bookkeeping must match what String.format produces.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.Base64

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.core.R

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * parseServerTime tries these patterns in this order, and the third carries no time of day.
 */
private const val pattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
private const val pattern2 = "EEE MMM dd yyyy HH:mm:ss 'GMT'Z (z)"
private const val pattern3 = "E, dd MMM yyyy"

/**
 * Parsing and day counting use this zone, so days roll over at UTC midnight.
 */
private const val TIME_ZONE = "UTC"

class Formatter(val context: Context) {

    fun getPrice(price: Double, showDecimalPlaces: Boolean = true): String {
        // The first pattern always shows two decimals, so 1234.5 gives 1,234.50 where the default
        // locale groups with commas; the second drops trailing zeros, giving 1,234.5, and 12.0
        // gives 12.
        val formatter = DecimalFormat(
            if (showDecimalPlaces) "#,##0.00" else "#,###.##"
        )
        return formatter.format(price)
    }

    fun getSlashedPrice(price: Double): SpannableString = run {
        // The strikethrough spans the whole result, including whatever text the template adds
        // around the price.
        val formattedPrice = String.format(context.getString(R.string.currency_slashed), getPrice(price))
        SpannableString(formattedPrice).apply {
            setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun getTotalPrice(price: Double, showDecimalPlaces: Boolean = false): String {
        // The magnitude is formatted and the sign added by hand, so -12.5 becomes "- " followed by
        // the template filled with 12.5.
        val formattedPrice = String.format(context.getString(R.string.currency), getPrice(abs(price), showDecimalPlaces))
        return if (price < 0)
            "- $formattedPrice"
        else
            formattedPrice
    }
    fun getTotalPoints(points: Long, showDecimalPlaces: Boolean = false): String {
        // The count goes into the template as it is, without getPrice's grouping.
        return String.format(context.getString(R.string.points), points)
    }
    fun getmobNumb(mob: String, showDecimalPlaces: Boolean = false): String {
        return String.format(context.getString(R.string.points), mob)
    }
    // Overload to pass the currency resource id
    fun getTotalPrice(price: Double, resID: Int, showDecimalPlaces: Boolean = false): String {
        // Same sign handling as the other getTotalPrice, but the template comes from resID, filled
        // with the formatted magnitude as its only argument.
        val formattedPrice = String.format(context.getString(resID), getPrice(abs(price), showDecimalPlaces))
        return if (price < 0)
            "- $formattedPrice"
        else
            formattedPrice
    }

    fun getTotalPriceForCashBack(price: Double,
                                 resID: Int = R.string.currency,
                                 showDecimalPlaces: Boolean = false,
                                 ignoreZeroPrice: Boolean = true
    ): String {
        // With ignoreZeroPrice set, any price below 1 returns empty, including zero, fractions and
        // every negative, so the minus branch runs only when the flag is false.
        return if (ignoreZeroPrice && (price < 1)) {
            String.empty
        } else {
            val formattedPrice =
                String.format(context.getString(resID), getPrice(abs(price), showDecimalPlaces))
            if (price < 0)
                "- $formattedPrice"
            else
                formattedPrice
        }
    }

    /**
     * Zero and negative prices both give zeroString.
     */
    fun getPriceWithCurrency(price: Double, showDecimalPlaces: Boolean = false, zeroString: String = context.getString(R.string.free)): String =
        if (price > 0) getTotalPrice(price, showDecimalPlaces) else zeroString

    fun getProductPrice(price: Double): String {
        val formatter = DecimalFormat(context.getString(R.string.product_price_format))
        return formatter.format(price)
    }

    // To take a server time string, then calculate and return number of days to today
    companion object {
        /**
         * This is positive for past dates: day 40 read on day 45 of the same year gives 5. An
         * unparseable string counts as now and gives 0.
         */
        fun countDaysToToday(dateString: String): Int {
            val date: Date = parseServerTime(dateString)
            val timeZone = TimeZone.getTimeZone(TIME_ZONE)
            val dateToday: Calendar = Calendar.getInstance(timeZone)
            val dateThatDay: Calendar = Calendar.getInstance(timeZone).apply { time = date }
            return differenceInDays(dateToday, dateThatDay) // Today - that day
        }

        fun countDaysFromToday(dateString: String): Int {
            val date: Date = parseServerTime(dateString)
            val timeZone = TimeZone.getTimeZone(TIME_ZONE)
            val dateToday: Calendar = Calendar.getInstance(timeZone)
            val dateThatDay: Calendar = Calendar.getInstance(timeZone).apply { time = date }
            return differenceInDays(dateThatDay, dateToday) // That day - today
        }

        /**
         * Names are always English. The output zone is the device default, because only the
         * parsers set UTC.
         */
        fun getDateFormattedToDisplay(serverTime: String, isShort: Boolean = false): String =
            SimpleDateFormat(if (isShort) "dd MMM" else "EEE, dd MMM yyyy",
                Locale.ENGLISH)
                .format(parseServerTime(serverTime))

        /**
         * Returns the first pattern that parses; if none do, the current time comes back instead
         * of an exception.
         */
        fun parseServerTime(time: String): Date =
            try {
                getServerTimeFormat(pattern1).parse(time)
            } catch (e: ParseException) {
                try {
                    getServerTimeFormat(pattern2).parse(time)
                } catch (e: ParseException) {
                    try{
                        getServerTimeFormat(pattern3).parse(time)
                    } catch (e: ParseException) {
                        Date()
                    }
                }
            }

        /**
         * A new formatter per call means no SimpleDateFormat instance, a class that is not
         * thread-safe, is ever shared.
         */
        private fun getServerTimeFormat(pattern: String): SimpleDateFormat {
            val timeZone = TimeZone.getTimeZone(TIME_ZONE)
            return SimpleDateFormat(pattern, Locale.ENGLISH).apply { this.timeZone = timeZone }
        }

        fun differenceInDays(dateStart: Calendar, dateEnd: Calendar): Int {
            // Within one year the day-of-year difference ignores time of day. Across years, both
            // sides are cut to midnight and the millisecond gap is divided by a day and rounded,
            // so a daylight-saving hour still yields whole days.
            return if (dateStart.get(Calendar.YEAR) == dateEnd.get(Calendar.YEAR))
                dateStart.get(Calendar.DAY_OF_YEAR) - dateEnd.get(Calendar.DAY_OF_YEAR)
            else Math.round((startOfDay(dateStart) - startOfDay(dateEnd)) / android.text.format.DateUtils.DAY_IN_MILLIS.toDouble()).toInt()
        }

        /**
         * Works on a clone so the caller's calendar keeps its time.
         */
        private fun startOfDay(date: Calendar): Long =
            (date.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis

        fun getBase64Encoded(text:String):String {
            // The DEFAULT flag wraps long output and ends it with a newline.
            return Base64.encodeToString(text.toByteArray(Charsets.UTF_8),Base64.DEFAULT)
        }

        fun getBase64Decoded(text:String):String {
            // The bytes are read as UTF-8, and input that is not Base64 makes decode throw
            // IllegalArgumentException.
            return String(Base64.decode(text,Base64.DEFAULT), Charsets.UTF_8)
        }

        fun buildMultipleSpannedString(context:Context, mainString: String, vararg spanWords: SpanWord) : SpannableStringBuilder {
            var offset = 0
            val indexList = ArrayList<Int>()
            val stringList = ArrayList<String>()
            var indexString : String
            for (i in spanWords.indices){
                val word = spanWords[i]
                // Offset is how far later text shifts once earlier words replace their
                // placeholders. For "Hi %1$s and %2$s" with Ann and Bob, the first word is found
                // at 3 and offset becomes -1; the second is found at 12 and stored as 11, where
                // Bob starts in "Hi Ann and Bob". Placeholders must appear in numeric order.
                indexString = "%${i+1}$"
                //We subtract 4 because each placeholder such as %1$s takes 4 characters
                if (i==0){
                    offset += word.string.length - 4
                    val index = mainString.indexOf(indexString,0,false)
                    indexList.add(index)
                }else{
                    val index = mainString.indexOf(indexString,0,false) + offset
                    indexList.add(index)
                    offset += word.string.length - 4
                }
                stringList.add(word.string)
            }

            val formattedSpanned = String.format(mainString,*stringList.toTypedArray())
            val spannableString = SpannableStringBuilder(formattedSpanned)

            for (j in spanWords.indices){
                val spanWord = spanWords[j]
                val wordLength = spanWord.string.length
                val indexStart = indexList[j]
                val indexEnd = indexStart + wordLength

                // A color or font of 0 means no span of that kind; other values are resource ids.
                if (spanWord.color != 0){
                   val color = ContextCompat.getColor(context,spanWord.color)
                   spannableString.setSpan(
                       ForegroundColorSpan(color),
                       indexStart,
                       indexEnd,
                       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                   )
                }

                // The two flags merge into one BOLD_ITALIC span.
                if (spanWord.isBold && spanWord.isItalic){
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD_ITALIC),
                        indexStart,
                        indexEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }else{

                    if (spanWord.isBold){
                        spannableString.setSpan(
                            StyleSpan(Typeface.BOLD),
                            indexStart,
                            indexEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    if (spanWord.isItalic){
                        spannableString.setSpan(
                            StyleSpan(Typeface.ITALIC),
                            indexStart,
                            indexEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                if (spanWord.clickableSpan != null){
                    spannableString.setSpan(
                        spanWord.clickableSpan,
                        indexStart,
                        indexEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // The font is loaded from the resource id and passed with an empty family name.
                if (spanWord.font != 0){
                    spannableString.setSpan(
                        CustomTypefaceSpan("",
                            ResourcesCompat.getFont(context,spanWord.font)),
                        indexStart,
                        indexStart + wordLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableString
        }
    }
}
