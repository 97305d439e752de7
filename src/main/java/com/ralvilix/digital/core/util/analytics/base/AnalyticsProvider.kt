package com.ralvilix.digital.core.util.analytics.base

import android.content.Context
import com.ralvilix.digital.core.util.analytics.property.AppProperty

/**
 * One analytics library behind AnalyticsManager. [type] is the name events use in their
 * providers list (ANALYTICS_FIREBASE, ANALYTICS_FACEBOOK).
 */
interface AnalyticsProvider {
    val type: String
    fun init(context: Context)
    fun log(event: AnalyticsEvent)
    fun setUserProperty(property: AppProperty)

    companion object {
        const val ANALYTICS_FIREBASE = "firebase"
        const val ANALYTICS_FACEBOOK = "facebook"
    }
}
