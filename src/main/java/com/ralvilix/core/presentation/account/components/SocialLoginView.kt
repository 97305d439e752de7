/*
 * A LinearLayout that inflates the Google and Facebook login buttons, runs each provider's sign-in
 * for a host fragment and reports the outcome to a Listener. The host must call bindCallback
 * before any button is tapped; it stores the fragment, listener and launcher, then wires both
 * providers. The Google result has to be routed back through onActivityResultForGoogle, which
 * resolves the account and hands it to GoogleLogin with this view as callback. Facebook results go
 * through onActivityResultForFacebook into the callback manager and on to MyFacebook. A successful
 * login signs out of both providers before the listener hears of it.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.digital.core.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton

private const val TAG = "SocialLoginView"

class SocialLoginView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle),
    OnSocialLoginListener {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Inflating with this view as root attaches the layout's children here and returns this view,
     * so lookups on mainView search those children.
     */
    private val mainView = layoutInflater.inflate(R.layout.view_social_login, this)

    /**
     * Along with listener, startActivityForResult and googleSignInClient, this is set only from
     * bindCallback; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment

    private lateinit var listener: Listener

    private lateinit var startActivityForResult: ActivityResultLauncher<Intent>

    /**
     * Stays null until initFacebook runs, so Facebook results arriving before binding are dropped.
     */
    private var facebookCallbackManager: CallbackManager? = null

    private lateinit var googleSignInClient: GoogleSignInClient

    /**
     * The fields must be assigned before initGoogle and initFacebook, because both read the
     * fragment. Calling this again creates a new callback manager and replaces the click
     * listeners.
     */
    fun bindCallback(
        _fragment: Fragment,
        _listener: Listener,
        startActivityForResultCallBack: ActivityResultLauncher<Intent>
    ) {
        this.fragment = _fragment
        this.listener = _listener
        this.startActivityForResult = startActivityForResultCallBack
        initGoogle()
        initFacebook()
    }

    private fun initGoogle() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val mGso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        // requireActivity throws if the fragment is not attached to an activity yet.
        googleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), mGso)

        mainView.findViewById<MaterialButton>(R.id.loginG).setOnClickListener {
            onGoogleSignIn()
        }
    }

    private fun getGoogleSignInClientId(): String {
        return resources.getString(R.string.default_web_client_id)
    }

    private fun initFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create()
        // The manager only dispatches to MyFacebook once onActivityResultForFacebook feeds it the
        // activity result.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, MyFacebook())

        // The styled button forwards its tap to the SDK's LoginButton, so the SDK's own login flow
        // runs.
        mainView.findViewById<MaterialButton>(R.id.loginFB).setOnClickListener {
            mainView.findViewById<LoginButton>(R.id.signInFacebook).performClick()
        }

        // With a fragment set, the LoginButton starts login from that fragment, so the result
        // comes back through the fragment.
        findViewById<LoginButton>(R.id.signInFacebook).setFragment(fragment)
    }

    private fun retrieveGoogleToken(task: Task<GoogleSignInAccount>) {
        try {
            Log.d(TAG, "retrieveGoogleToken: Google Sign In was successful")
            // getResult throws ApiException when the sign-in intent reports failure or
            // cancellation.
            val account = task.getResult(ApiException::class.java)
            GoogleLogin.RetrieveGoogleAccessToken(context, account!!, this).execute()
        } catch (e: ApiException) {
            Log.e(TAG, "retrieveGoogleToken: ${e.message}")
            // Both provider sessions are cleared before the failure is reported; a null exception
            // message falls back to toString.
            signOut()
            listener.onSocialLoginFailed(SessionType.GOOGLE, e.message ?: e.toString())
        }
    }

    override fun onGoogleSignIn() {
        // The result returns to the host's launcher callback, which must pass it to
        // onActivityResultForGoogle.
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult.launch(signInIntent)
    }

    fun signOut() {
        FacebookLogin.onFacebookSignOut()
        onGoogleSignOut()
    }

    private fun onGoogleSignOut() {
        // The guard lets signOut run before bindCallback; in that case no logout callback is sent.
        if (::googleSignInClient.isInitialized) {
            // listener.onSocialLoggedOut(GOOGLE) fires only once the sign-out task completes, not
            // when this method returns.
            googleSignInClient.signOut().addOnCompleteListener {
                onLoading(false)
                onSocialLoggedOut(SessionType.GOOGLE)
            }
            onLoading(true)
        } else {
            onLoading(false)
        }
    }

    /**
     * Loading state is only logged here; nothing in the view changes.
     */
    private fun onLoading(isLoading: Boolean) {
        Log.d(TAG, "onLoading: $isLoading")
    }

    override fun onFacebookError(message: String) {
        Log.e(TAG, "onFacebookError: $message")
    }

    override fun onSocialLoginSuccess(socialLogin: SocialLogin) {
        // The Google sign-out started here later produces a separate onSocialLoggedOut(GOOGLE)
        // call on the listener.
        signOut()
        listener.onSocialLoginSuccess(socialLogin)
    }

    override fun onSocialLoggedOut(authSource: SessionType) {
        Log.d(TAG, "onSocialLogout: $authSource")
        listener.onSocialLoggedOut(authSource)
    }

    override fun onSocialLoginFailed(authSource: SessionType, errorMessage: String) {
        listener.onSocialLoginFailed(authSource, errorMessage)
    }

    /**
     * resultCode is not checked; any result with request code G_SIGN_IN is parsed, including
     * cancelled ones, which then fail in retrieveGoogleToken.
     */
    fun onActivityResultForGoogle(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code of the Google sign-in result
        if (requestCode == GoogleLogin.G_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            retrieveGoogleToken(task)
        }
    }

    fun onActivityResultForFacebook(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * An inner class, so it can pass the enclosing view to FacebookLogin as callback.
     */
    private inner class MyFacebook : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            FacebookLogin.onFacebookLoggedIn(loginResult.accessToken, this@SocialLoginView)
        }

        /**
         * Cancel and error are only logged; the listener is not told about either.
         */
        override fun onCancel() {
            Log.d(TAG, "onCancel: Facebook login")
        }

        override fun onError(exception: FacebookException) {
            Log.e(TAG, "onError: Facebook $exception")
        }
    }

    /**
     * Implemented by the host to receive results from both providers.
     */
    interface Listener {
        fun onSocialLoginSuccess(socialLogin: SocialLogin)
        fun onSocialLoggedOut(authSource: SessionType)
        fun onSocialLoginFailed(authSource: SessionType, errorMessage: String)
    }
}
