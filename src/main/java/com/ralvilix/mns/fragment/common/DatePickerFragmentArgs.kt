/*
 * Wraps one required non-null string stored under the key "dob": toBundle writes it into a new
 * Bundle and fromBundle reads it back.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import androidx.navigation.NavArgs

data class DatePickerFragmentArgs(
    val dob: String
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("dob", dob)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DatePickerFragmentArgs {
            bundle.classLoader = DatePickerFragmentArgs::class.java.classLoader
            // A missing key and a key mapped to null both throw, so a bundle can never yield a
            // null dob.
            if (!bundle.containsKey("dob")) throw IllegalArgumentException("Required argument \"dob\" is missing and does not have an android:defaultValue")
            return DatePickerFragmentArgs(
                requireNotNull(bundle.getString("dob")) {
                    "Argument \"dob\" is marked as non-null but was passed a null value."
                },
            )
        }
    }
}
