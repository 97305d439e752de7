/*
 * Holds the address book dialog's navigation arguments and converts them to and from a Bundle
 * under the keys selectionEnabled and title.
 */
package com.ralvilix.mns.fragment.account.address

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddressBookFragmentArgs(
    val selectionEnabled: Boolean = false,
    val title: String
) : NavArgs {
    /**
     * Writes both keys, so fromBundle can read the result back.
     */
    fun toBundle() = Bundle().apply {
        putBoolean("selectionEnabled", this@AddressBookFragmentArgs.selectionEnabled)
        putString("title", this@AddressBookFragmentArgs.title)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressBookFragmentArgs {
            bundle.classLoader = AddressBookFragmentArgs::class.java.classLoader
            // A missing selectionEnabled key falls back to false, matching the constructor
            // default.
            val selectionEnabled =
                if (bundle.containsKey("selectionEnabled")) bundle.getBoolean("selectionEnabled") else false
            // title has no default, so a missing key and a null value both throw
            // IllegalArgumentException.
            if (!bundle.containsKey("title")) {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return AddressBookFragmentArgs(
                selectionEnabled,
                bundle.getString("title") ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            )
        }
    }
}
