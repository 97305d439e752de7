/*
 * Holds optional retailer-specific product details read by Moshi, where several JSON keys differ
 * from property names, such as minimumTargetAgeTRU for suitableAge and GIFT_WRAP for hasGiftWrap.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable with no default, so an absent key becomes null; allergens is Any? and
 * keeps whatever JSON shape arrives.
 */
@JsonClass(generateAdapter = true)
data class RetailerExtensions(
    @Json(name = "ingredients") val ingredients: ContentObject?,
    @Json(name = "directions") val directions: ContentObject?,
    @Json(name = "keyFeatures") val keyFeatures: ContentObject?,
    @Json(name = "dimensions") val dimensions: ContentObject?,
    @Json(name = "placeOfOrigin") val placeOfOrigin: ContentObject?,
    @Json(name = "minimumTargetAgeTRU") val suitableAge: String?,
    @Json(name = "recommendedFor") val recommendedFor: List<String>?,
    @Json(name = "GIFT_WRAP") val hasGiftWrap: Boolean?,
    @Json(name = "energyValues") val energy: ContentObject?,
    @Json(name = "allergan") val allergens: Any?,
    @Json(name = "preparationAndServing") val preparationAndServing: ContentObject?,
    @Json(name = "otherDetails") val otherDetails: ContentObject?,
    @Json(name = "dietary") val dietary: ContentObject?,
    @Json(name = "additionalImageBadge") val additionalImageBadge: String?,
)
