package com.ralvilix.digital.core.util.analytics

import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.property.AppProperty

/**
 * What the loggers call: an event goes to each provider it names, a user property to every provider.
 */
interface AnalyticsService {
    fun log(event: AnalyticsEvent)
    fun setUserProperty(property: AppProperty)
}
