/*
 * Fetches a Google OAuth access token for an already signed-in account and reports the result to
 * an OnSocialLoginListener. RetrieveGoogleAccessToken runs the blocking token call in
 * doInBackground. onPostExecute then turns the GoogleSignInAccount's profile into ContactDetails
 * and sends a SocialLogin, or reports failure when no token came back. The task holds the Context
 * only weakly, so it does not keep a screen alive while the token call runs.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.io.IOException
import java.lang.ref.WeakReference

@Suppress("UNREACHABLE_CODE")
object GoogleLogin {

    const val G_SIGN_IN = 6996

    /**
     * The caller creates and executes one task per sign-in; the account must already carry the
     * Android Account that getToken needs.
     */
    class RetrieveGoogleAccessToken(context: Context, val account: GoogleSignInAccount, private val mListener: OnSocialLoginListener) :
        AsyncTask<String, Void, String>() {

        /**
         * If the Context has been collected by the time the task finishes, onPostExecute sends
         * nothing to the listener.
         */
        private val contextReference: WeakReference<Context> = WeakReference(context)

        /**
         * Runs off the main thread because getToken blocks. Each of the three caught failures is
         * logged, and the result is null.
         */
        override fun doInBackground(vararg params: String?): String? {
            // Stays null when any of the caught exceptions is thrown, which onPostExecute treats
            // as failure.
            var token: String? = null
            try {
                token = GoogleAuthUtil.getToken(
                    contextReference.get(),
                    account.account,
                    "oauth2: profile email"
                )
            } catch (e: IOException) {
                Log.e("Firebase", e.toString())
            } catch (e: UserRecoverableAuthException) {
                Log.e("Firebase", e.toString())
            } catch (e: GoogleAuthException) {
                Log.e("Firebase", e.toString())
            }
            return token
        }

        override fun onPostExecute(token: String?) {
            super.onPostExecute(token)
            // A collected Context means the result is dropped silently, with neither success nor
            // failure sent.
            if (contextReference.get() != null) {
                // A null token (getToken failed) is logged and reported to the listener as a failure.
                if (token != null) {

                    //Retrieve and send up Profile Details
                    account.id?.let { id ->
                        mListener.onSocialLoginSuccess(SocialLogin(externalIdentifier = id, sessionType = SessionType.GOOGLE, accessToken = token, contactDetails = mapContactDetails(account)))
                    }
                    // A missing ID token is only logged and does not change the result already
                    // sent.
                    account.idToken?:Log.e("RetrieveGAccessToken", "Google ID Token is Null")

                } else {
                    Log.e("RetrieveGAccessToken", "Google Access Token is Null")
                    mListener.onSocialLoginFailed(SessionType.GOOGLE, "Google Access Token is Null")
                }
            }
        }

        /**
         * Null profile fields become empty strings, and the phone is always blank.
         */
        private fun mapContactDetails(account: GoogleSignInAccount): ContactDetails {
            val email = account.email
            val firstName = account.givenName
            val lastName = account.familyName

            val phone = Phone("","")

            return ContactDetails(firstName = firstName ?: "", lastName = lastName ?: "", email = email ?: "", phone)
        }
    }
}
