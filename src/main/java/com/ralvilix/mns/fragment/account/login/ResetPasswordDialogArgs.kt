/*
 * Carries the single required reset token between navigation destinations. toBundle stores it
 * under the key "token", and fromBundle reads it back from that key, rejecting a bundle that lacks
 * it.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class ResetPasswordDialogArgs(
    val token: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("token", this.token)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordDialogArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(ResetPasswordDialogArgs::class.java.classLoader)
            val __token : String?
            if (bundle.containsKey("token")) {
                __token = bundle.getString("token")
                if (__token == null) {
                    throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            }
            return ResetPasswordDialogArgs(__token)
        }
    }
}
