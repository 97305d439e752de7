// Stand-in for the Facebook SDK's app events (com.facebook.android:facebook-core), which needs a
// Facebook application id and its servers: activation and events go to the log only.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

class AppEventsLogger private constructor() {
    fun logEvent(eventName: String, parameters: Bundle?) {
        Log.d(TAG, "event $eventName $parameters")
    }

    companion object {
        private const val TAG = "AppEventsLogger"
        @JvmStatic fun activateApp(application: Application) {
            Log.d(TAG, "activateApp ${application.packageName}")
        }
        @JvmStatic fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
