/*
 * Converts the one required phone number argument to and from a Bundle under the "phoneNumber"
 * key; fromBundle throws IllegalArgumentException when the key is absent or maps to null.
 */
package Loyalty

import android.os.Bundle

import androidx.navigation.NavArgs

data class RedeemInStoreFragmentArgs(
    val phoneNumber: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RedeemInStoreFragmentArgs {
            bundle.classLoader = RedeemInStoreFragmentArgs::class.java.classLoader
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            return RedeemInStoreFragmentArgs(__phoneNumber)
        }
    }
}
