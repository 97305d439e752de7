/*
 * Sends events and user properties to the Firebase Analytics instance obtained in init. Until init
 * runs, both calls are skipped through the null-safe access.
 */
package com.ralvilix.digital.core.util.analytics.provider

import android.content.Context
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.property.AppProperty
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsProvider : AnalyticsProvider {

    override val type: String = AnalyticsProvider.ANALYTICS_FIREBASE

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun log(event: AnalyticsEvent) {
        // toBundle converts the parameter map, so null values are omitted and unsupported types
        // arrive as strings.
        firebaseAnalytics?.logEvent(event.eventName, event.toBundle())
    }

    override fun setUserProperty(property: AppProperty) {
        firebaseAnalytics?.setUserProperty(property.name, property.value)
    }
}
