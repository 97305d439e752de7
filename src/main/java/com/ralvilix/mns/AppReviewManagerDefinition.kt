/*
 * Koin definition that exposes AppReviewManager through AppReviewManagerImpl, built from the
 * Android application.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.review.AppReviewManagerImpl
import com.ralvilix.digital.core.util.review.AppReviewManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The lambda's declared type is the interface, not the implementation class.
 */
internal val AppReviewManagerDefinition:
    Scope.(DefinitionParameters) -> AppReviewManager = {
    AppReviewManagerImpl(androidApplication())
}
