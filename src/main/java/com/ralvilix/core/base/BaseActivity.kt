/*
 * Provides an abstract activity base that wraps its context through LocaleHelper before attaching,
 * then hands view setup to subclasses through initView right after the platform onCreate. It also
 * lazily injects an analytics logger built with the activity as its parameter, and treats toolbar
 * up navigation as a back press.
 */
package com.ralvilix.core.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.StatePresenter
import com.ralvilix.digital.core.util.LocaleHelper
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.google.firebase.iid.FirebaseInstanceId
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseActivity : AppCompatActivity(), StatePresenter {

    /**
     * Koin's inject is lazy, so the logger is created on first access with this activity passed as
     * its parameter.
     */
    val appAnalyticsLogger: AppAnalyticsLogger by inject { parametersOf(this) }

    /**
     * Forwards to the StatePresenter default without adding behaviour.
     */
    override fun present(appState: AppState, handler: StatePresentationHandler?) {
        super.present(appState, handler)
    }

    /**
     * Requests the Firebase instance id, logs the token on success and on completion, and prints
     * the stack trace on failure.
     */
    private fun getFCMToken() {
        val mFirebaseInstanceId = FirebaseInstanceId.getInstance()

        mFirebaseInstanceId.instanceId.addOnSuccessListener { result ->
            Log.d("BaseActivity", "addOnSuccessListener: ${result.token}")


        }.addOnCompleteListener {
            Log.d("BaseActivity", "addOnCompleteListener: ${it.result?.token}")

        }.addOnFailureListener {
            it.printStackTrace()
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so subclasses can rely on the window and restored state being
        // ready.
        initView(savedInstanceState)
    }

    override fun attachBaseContext(newBase: Context?) {
        // The non-null assertion requires a non-null base context, and the wrapped context is what
        // the activity then uses for resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase!!))
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true reports up navigation as handled after the back press has been
        // dispatched.
        onBackPressed()
        return true
    }

    abstract fun initView(savedInstanceState: Bundle?)
}
