/*
 * Builds the wishlist analytics logger for Koin by taking the analytics service and the Android
 * application from the resolving scope and handing both to the logger.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishListAnalyticsLoggerFactory : (Scope, DefinitionParameters) -> WishListAnalyticsLogger {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WishListAnalyticsLogger {
        val logger = scope.get<AnalyticsService>()
        // This lookup needs an Android context registered with Koin, or it fails.
        val application = scope.androidApplication()
        return WishListAnalyticsLogger(logger, application)
    }
}
