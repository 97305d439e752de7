/*
 * Holds an AnalyticsService for home-screen analytics calls.
 */
package com.ralvilix.core.domain.home.analytics

import com.ralvilix.digital.core.util.analytics.AnalyticsService

class HomeAnalyticsLogger(private val analyticsService: AnalyticsService) {

    fun bannerclick() {
    }

}
