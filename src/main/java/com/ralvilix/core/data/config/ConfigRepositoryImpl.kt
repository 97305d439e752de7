/*
 * Gets the configuration from the server and falls back to the copy in the assets when that fails.
 */
package com.ralvilix.core.data.config

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.config.model.Configuration

/** Fetches [url]/[version]/config.json. */
class ConfigRepositoryImpl(
    private val api: ConfigApi,
    private val mapper: ConfigMapper,
    private val url: String,
    private val version: String,
) : ConfigRepository {

    override suspend fun getConfiguration(): Result<Configuration> {
        val result = NetworkRequestFactory.performRequest {
            // The path is plain concatenation, so url has to end with a slash before the version
            // is appended.
            mapper.map(api.getConfiguration("$url$version/config.json").string())
        }
        if (result is Result.Success) return result
        // A missing or unreadable asset copy returns the server's failure unchanged.
        return mapper.fromAssets()?.let { Result.Success(it) } ?: result
    }
}
