// Stand-in for the Facebook Login SDK's LoginManager and LoginResult: a log-in hands the
// registered callback standInToken at once (onCancel when it is null).
package com.facebook.login

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import org.json.JSONObject

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    fun logIn() {
        val token = standInToken
        if (token == null) callback?.onCancel() else callback?.onSuccess(LoginResult(token))
    }

    fun logOut() {}

    companion object {
        private val instance = LoginManager()
        fun getInstance() = instance

        var standInToken: AccessToken? = AccessToken("fb-token-1", "fb-user-1")
        var standInProfile: JSONObject? = JSONObject().put("email", "fb.user@example.com")
            .put("first_name", "Faye").put("last_name", "Book")
    }
}
