/*
 * Koin definition that creates an AppAnalyticsLogger from one dependency resolved by type with
 * get() and from the Android application.
 */
package com.ralvilix.mns

import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppAnalyticsLoggerDefinition:
    Scope.(DefinitionParameters) -> AppAnalyticsLogger = {
    AppAnalyticsLogger(get(), androidApplication())
}
