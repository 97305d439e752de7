/*
 * Navigation arguments for ForgotPasswordDialog, carrying one nullable email under the key
 * "email", which toBundle writes and fromBundle reads back.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class ForgotPasswordDialogArgs(
    val email: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordDialogArgs {
            bundle.setClassLoader(ForgotPasswordDialogArgs::class.java.classLoader)
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return ForgotPasswordDialogArgs(__email)
        }
    }
}
