/*
 * Holds a badge's type, image URL and two text lines, all non-null and Serializable.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class Badge(
    val type: String,
    val badgeImageUrl: String,
    val primaryText: String,
    val secondaryText: String
) : Serializable
