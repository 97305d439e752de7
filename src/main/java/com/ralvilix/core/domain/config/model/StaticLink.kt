package com.ralvilix.core.domain.config.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

/** A titled web page the app opens in its browser screen. */
@JsonClass(generateAdapter = true)
data class StaticLink(val title: String, val link: String) : Serializable
