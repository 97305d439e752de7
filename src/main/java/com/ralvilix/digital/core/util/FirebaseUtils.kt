/*
 * Logs one event directly to Firebase Analytics, outside AnalyticsManager, with spaces in its name
 * turned to underscores and area and email sent as parameters.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/** Analytics events outside the analytics layer. */
class FirebaseUtils(private val context: Context) {
    fun logCustomEvent(name: String, area: String?, email: String?) {
        FirebaseAnalytics.getInstance(context).logEvent(name.replace(' ', '_'), bundleOf("area" to area, "email" to email))
    }
}
