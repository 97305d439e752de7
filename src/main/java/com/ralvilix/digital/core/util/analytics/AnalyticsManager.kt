/*
 * Fans analytics out to the providers registered with add. init starts each provider, log sends an
 * event only to the providers whose type the event names, and a user property goes to all of them.
 */
package com.ralvilix.digital.core.util.analytics

import android.content.Context
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.property.AppProperty

class AnalyticsManager : AnalyticsService {

    private val providers = mutableListOf<AnalyticsProvider>()

    fun add(provider: AnalyticsProvider) {
        providers.add(provider)
    }

    /** Starts every provider added so far. */
    fun init(context: Context) {
        providers.forEach { it.init(context) }
    }

    override fun log(event: AnalyticsEvent) {
        // An event that names no registered type is dropped without error, and a provider added
        // twice receives it twice.
        providers.filter { it.type in event.providers }.forEach { it.log(event) }
    }

    override fun setUserProperty(property: AppProperty) {
        providers.forEach { it.setUserProperty(property) }
    }
}
