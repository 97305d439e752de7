/*
 * Koin definition function that builds a ProductAnalyticsLogger from the AnalyticsService
 * registered in the scope and from the Android application context.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.product.analytics.ProductAnalyticsLogger
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductAnalyticsLoggerFactory : (Scope, DefinitionParameters) -> ProductAnalyticsLogger {
    /**
     * androidApplication() needs the application to have been registered with Koin at startup.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ProductAnalyticsLogger(
            analyticsService = scope.get<AnalyticsService>(),
            context = scope.androidApplication()
        )
}
