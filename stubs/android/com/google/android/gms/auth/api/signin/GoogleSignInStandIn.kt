// Stand-in for Google Play services auth sign-in (GoogleSignIn, GoogleSignInClient,
// GoogleSignInAccount, GoogleSignInOptions): no Google service is reached; the sign-in intent names the
// account picker (GoogleSignIn.PICKER), which the start host answers with RESULT_OK as Play services
// would; a sign-in result hands back GoogleSignIn.standInAccount, or fails with ApiException(CANCELED)
// when it is null.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInAccount(
    val id: String?, val email: String?, val givenName: String?, val familyName: String?,
    val idToken: String? = null
) {
    val account: Account? get() = email?.let { Account(it, "com.google") }
}

class GoogleSignInOptions private constructor() {
    class Builder(options: GoogleSignInOptions) {
        fun requestEmail() = this
        fun build() = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent get() = Intent(GoogleSignIn.PICKER)
    fun signOut(): Task<Void> = Tasks.forResult(null)
}

object GoogleSignIn {
    const val PICKER = "com.google.android.gms.auth.GOOGLE_SIGN_IN"

    var standInAccount: GoogleSignInAccount? =
        GoogleSignInAccount("g-user-1", "g.user@example.com", "Gail", "Oogle")

    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient()

    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        standInAccount?.let { Tasks.forResult(it) }
            ?: Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
}
