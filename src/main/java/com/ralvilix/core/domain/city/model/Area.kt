/*
 * Serializable delivery area inside a City, with a restriction flag, an extra delivery cost
 * defaulting to 0.0, and an optional store.
 */
package com.ralvilix.core.domain.city.model

import java.io.Serializable

data class Area(
    val code: String,
    val name: String?,
    val city: City,
    val isRestricted: Boolean = false,
    val extraDeliveryCost: Double = 0.0,
    val storeId: String? = null
): Serializable
