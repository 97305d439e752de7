/*
 * Supplies the app configuration, wrapped in a Result for success or failure.
 */
package com.ralvilix.core.domain.config

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.config.model.Configuration

interface ConfigRepository {
    suspend fun getConfiguration(): Result<Configuration>
}
