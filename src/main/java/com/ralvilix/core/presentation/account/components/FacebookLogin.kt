/*
 * Turns a Facebook access token into a SocialLogin for the OnSocialLoginListener, and logs the
 * user out of Facebook. onFacebookLoggedIn starts an asynchronous Graph "me" request, so the
 * listener is called later from its callback, not before the call returns. On a returned profile,
 * mapContactDetails turns the JSON into ContactDetails, and the token's user id and token string
 * are packaged with it.
 */
package com.ralvilix.core.presentation.account.components

import android.os.Bundle
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import org.json.JSONObject

@Suppress("UNREACHABLE_CODE")
object FacebookLogin {

    /**
     * Graph field names, used both to build the requested field list and to read the response.
     */
    private const val EMAIL = "email"
    private const val FIELDS = "fields"
    private const val F_NAME = "first_name"
    private const val L_NAME = "last_name"

    /**
     * Returns at once; success or failure reaches mListener only when the Graph request finishes.
     */
    fun onFacebookLoggedIn(accessToken: AccessToken, mListener: OnSocialLoginListener) {
        facebookGraphRequest(accessToken, mListener)
    }

    fun onFacebookSignOut() {
        LoginManager.getInstance().logOut()
    }

    private fun facebookGraphRequest(accessToken: AccessToken, mListener: OnSocialLoginListener) {
        // This callback runs after the Graph request completes. A failed request (no profile
        // object) is reported as a failure; otherwise success is reported with the token's user
        // id, whatever profile fields came back.
        val request = GraphRequest.newMeRequest(accessToken) { jsonObject, response ->
            if (jsonObject == null) mListener.onSocialLoginFailed(SessionType.FACEBOOK, response?.error?.errorMessage ?: "No Facebook profile")
            else mListener.onSocialLoginSuccess(SocialLogin(externalIdentifier = accessToken.userId, sessionType = SessionType.FACEBOOK, accessToken = accessToken.token, contactDetails = mapContactDetails(jsonObject)))
        } // End of GraphRequest

        // Only email, first_name and last_name are requested, giving the value
        // "email,first_name,last_name".
        val parameters = Bundle()
        parameters.putString(FIELDS, "$EMAIL,$F_NAME,$L_NAME")
        request.parameters = parameters
        request.executeAsync()
    }

    fun mapContactDetails(jsonObject: JSONObject): ContactDetails {

        // The has() check turns an absent field into null instead of letting getString throw
        // JSONException.
        val email: String? = if (jsonObject.has(EMAIL))
            jsonObject.getString(EMAIL)
        else null

        val firstName: String? = if (jsonObject.has(F_NAME))
            jsonObject.getString(F_NAME)
        else null

        val lastName: String? = if (jsonObject.has(L_NAME))
            jsonObject.getString(L_NAME)
        else null

        // Absent fields become empty strings, and the phone is always blank, so a profile like
        // {"first_name":"A"} yields first name "A" and empty last name and email.
        return ContactDetails(firstName = firstName ?: "", lastName = lastName ?: "", email = email ?: "", Phone("", ""))
    }
}
