/*
 * Koin factory function that builds an OrderAnalyticsLogger from the registered AnalyticsService
 * and the Android application the scope holds.
 */
package com.ralvilix.mns

import android.content.Context
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderAnalyticsLoggerDefinition : Function2<Scope, DefinitionParameters, OrderAnalyticsLogger> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderAnalyticsLogger {
        // Arguments follow constructor order, service then application typed as Context;
        // androidApplication() needs the Android application registered with Koin at startup.
        return OrderAnalyticsLogger(
            scope.get<AnalyticsService>(),
            scope.androidApplication() as Context,
        )
    }
}
