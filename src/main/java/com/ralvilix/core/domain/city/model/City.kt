package com.ralvilix.core.domain.city.model

import java.io.Serializable

/**
 * isSelected sits outside the constructor, so equals and distinct() ignore it.
 */
data class City(val code: String, val name: String?) : Serializable {
    var isSelected = false
}
