// Stand-in for the Facebook Login SDK core classes the app calls (AccessToken, CallbackManager,
// FacebookCallback, FacebookException, GraphRequest): no Facebook service is reached; the me
// request answers LoginManager.standInProfile, or no object and an error when that is null.
package com.facebook

import android.content.Intent
import android.os.Bundle
import com.facebook.login.LoginManager
import org.json.JSONObject

class AccessToken(val token: String, val userId: String)

open class FacebookException(message: String?) : RuntimeException(message)

interface FacebookCallback<T> {
    fun onSuccess(result: T)
    fun onCancel()
    fun onError(error: FacebookException)
}

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}

class FacebookRequestError(val errorMessage: String?)

class GraphResponse(val error: FacebookRequestError? = null)

class GraphRequest private constructor(private val callback: GraphJSONObjectCallback) {
    var parameters: Bundle = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    fun executeAsync() {
        val profile = LoginManager.standInProfile
        if (profile == null) callback.onCompleted(null, GraphResponse(FacebookRequestError("The profile request failed")))
        else callback.onCompleted(JSONObject(profile.toString()), GraphResponse())
    }

    companion object {
        fun newMeRequest(accessToken: AccessToken, callback: GraphJSONObjectCallback) = GraphRequest(callback)
    }
}
