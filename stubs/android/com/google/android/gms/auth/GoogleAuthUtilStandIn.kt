// Stand-in for Google Play services auth's GoogleAuthUtil and its exceptions: the OAuth token is
// made from the account name, no Google service is reached.
package com.google.android.gms.auth

import android.accounts.Account
import android.content.Context

open class GoogleAuthException(message: String?) : Exception(message)

class UserRecoverableAuthException(message: String?) : GoogleAuthException(message)

object GoogleAuthUtil {
    @JvmStatic
    fun getToken(context: Context?, account: Account?, scope: String): String =
        "google-token-" + (account?.name ?: throw GoogleAuthException("no account"))
}
