/*
 * Serializable home-content item with image, text and an optional redirect. isSelected and
 * position sit outside the constructor, so the generated equals, hashCode and copy ignore them.
 */
package com.ralvilix.core.domain.home.model

import java.io.Serializable

data class Asset(
    val imageUrl: String?,
    val redirectLink: RedirectLink?,
    val subtitle: String?,
    val title: String?,
    var loadWithin: Boolean = false,
    val slotPosition:Int = -1 ,
    val item: Any? = null
) : Serializable {
    var isSelected: Boolean = false
    var position:Int = -1
}
