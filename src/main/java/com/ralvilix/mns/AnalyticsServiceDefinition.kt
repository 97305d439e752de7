/*
 * Koin definition that builds the AnalyticsService as an AnalyticsManager holding two analytics
 * providers, then initialises the manager with the Android application.
 */
package com.ralvilix.mns

import com.ralvilix.digital.core.util.analytics.AnalyticsManager
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.provider.FacebookAnalyticsProvider
import com.ralvilix.digital.core.util.analytics.provider.FirebaseAnalyticsProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AnalyticsServiceDefinition:
    Scope.(DefinitionParameters) -> AnalyticsService = {
    AnalyticsManager().apply {
        add(FirebaseAnalyticsProvider())
        add(FacebookAnalyticsProvider())
        // init is called last, after both providers have been added.
        init(androidApplication())
    }
}
