/*
 * Carries the three string navigation arguments of the redeemed-points barcode screen and converts
 * them to and from a Bundle. toBundle writes each property under a key equal to its name, and
 * fromBundle reads those same keys back, so the key strings in the two methods must stay
 * identical. fromBundle accepts no defaults: a missing key or a null value for any argument ends
 * in IllegalArgumentException, so a bundle made by toBundle is the expected input.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import androidx.navigation.NavArgs

data class RedeemedPointsBarcodeFragmentArgs(
        val redemptionId: String,
        val redeemedAmount: String,
        val redeemedPoints: String
) : NavArgs {
    /**
     * Puts all three values in, non-null as the constructor demands, so the result always passes
     * the checks in fromBundle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("redemptionId", this.redemptionId)
        result.putString("redeemedAmount", this.redeemedAmount)
        result.putString("redeemedPoints", this.redeemedPoints)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RedeemedPointsBarcodeFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = RedeemedPointsBarcodeFragmentArgs::class.java.classLoader
            val __redemptionId : String
            // containsKey separates an absent key from a key present with a null value, so each
            // case fails with its own message.
            if (bundle.containsKey("redemptionId")) {
                val redemptionId = bundle.getString("redemptionId")
                if (redemptionId != null) {
                    __redemptionId = redemptionId
                } else {
                    throw IllegalArgumentException("Argument \"redemptionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"redemptionId\" is missing and does not have an android:defaultValue")
            }
            val __redeemedAmount : String
            // Same absent-versus-null check as for redemptionId.
            if (bundle.containsKey("redeemedAmount")) {
                val redeemedAmount = bundle.getString("redeemedAmount")
                if (redeemedAmount != null) {
                    __redeemedAmount = redeemedAmount
                } else {
                    throw IllegalArgumentException("Argument \"redeemedAmount\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"redeemedAmount\" is missing and does not have an android:defaultValue")
            }
            val __redeemedPoints : String
            // Same check again; the order of the three checks decides which message a bundle
            // missing several keys reports, here redemptionId first.
            if (bundle.containsKey("redeemedPoints")) {
                val redeemedPoints = bundle.getString("redeemedPoints")
                if (redeemedPoints != null) {
                    __redeemedPoints = redeemedPoints
                } else {
                    throw IllegalArgumentException("Argument \"redeemedPoints\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"redeemedPoints\" is missing and does not have an android:defaultValue")
            }
            // Reached only when every argument was present and non-null.
            return RedeemedPointsBarcodeFragmentArgs(__redemptionId, __redeemedAmount,
                    __redeemedPoints)
        }
    }
}
