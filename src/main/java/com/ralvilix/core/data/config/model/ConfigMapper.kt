package com.ralvilix.core.data.config.model

import android.content.res.AssetManager
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.config.model.Configuration
import com.squareup.moshi.Moshi

/** Reads the configuration JSON; the copy packed in the assets ([ASSET]), when there is one, stands in when the server cannot be reached. */
class ConfigMapper(private val assetManager: AssetManager, moshi: Moshi) : ModelMapper<String, Configuration> {
    private val adapter = moshi.adapter(Configuration::class.java)

    override fun map(responseModel: String): Configuration =
        adapter.fromJson(responseModel) ?: throw com.squareup.moshi.JsonDataException("Empty configuration")

    fun fromAssets(): Configuration? =
        runCatching { assetManager.open(ASSET).bufferedReader().use { map(it.readText()) } }.getOrNull()

    companion object {
        const val ASSET = "config.json"
    }
}
