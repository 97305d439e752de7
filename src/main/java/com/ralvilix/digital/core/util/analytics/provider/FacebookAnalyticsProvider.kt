/*
 * Forwards events tagged for Facebook to an app-events logger created in init. Before init the
 * logger is null, so log does nothing.
 */
package com.ralvilix.digital.core.util.analytics.provider

import android.content.Context
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.property.AppProperty
import com.facebook.appevents.AppEventsLogger

/**
 * Facebook app events take events only; user properties are not sent there.
 */
class FacebookAnalyticsProvider : AnalyticsProvider {

    /**
     * This must equal the ANALYTICS_FACEBOOK entry in events' provider lists, or AnalyticsManager
     * never routes anything here.
     */
    override val type: String = AnalyticsProvider.ANALYTICS_FACEBOOK

    private var logger: AppEventsLogger? = null

    override fun init(context: Context) {
        logger = AppEventsLogger.newLogger(context)
    }

    override fun log(event: AnalyticsEvent) {
        logger?.logEvent(event.eventName, event.toBundle())
    }

    override fun setUserProperty(property: AppProperty) {}
}
