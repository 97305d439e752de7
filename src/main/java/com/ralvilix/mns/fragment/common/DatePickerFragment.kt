/*
 * Shows a date picker that opens at the date in the dob argument and returns the chosen date to
 * the caller as a fragment result. Selection is capped at yesterday. When the user confirms,
 * onDateSet formats the day, month and year through DateUtils.getServerTime and posts the result
 * under REQUEST_KEY and RESULT_KEY.
 */
package com.ralvilix.mns.fragment.common

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.utils.DateUtils
import java.util.Calendar

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    private val args: DatePickerFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val year = DateUtils.getYear(args.dob).toInt()
        // DatePickerDialog counts months from zero, so a month string of "03" becomes index 2.
        val month = DateUtils.getMonth(args.dob, "MM").toInt() - 1
        val day = DateUtils.getDay(args.dob).toInt()

        val datePickerDialog =
            DatePickerDialog(requireContext(), this, year, month, day)

        // Latest selectable date is yesterday
        val calendarMaxDate = Calendar.getInstance().clone() as Calendar
        // Taking one day off the current time means today and any later date cannot be picked.
        calendarMaxDate.add(Calendar.DATE, -1)
        val datePicker = datePickerDialog.datePicker
        datePicker.maxDate = calendarMaxDate.timeInMillis

        return when (context) {
            null -> super.onCreateDialog(savedInstanceState)
            else -> datePickerDialog
        }
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // The month arrives here zero-based and is passed to getServerTime unchanged.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to DateUtils.getServerTime(day, month, year))
        )
    }

    companion object {
        const val REQUEST_KEY = "requestDate"
        const val RESULT_KEY = "dateResult"
    }
}
