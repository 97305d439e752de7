/*
 * Holds a pair of numeric price bounds read from JSON min and max, each defaulting to zero.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomPriceRange(
    @SerializedName("min")
    val min: Double = 0.0,
    @SerializedName("max")
    val max: Double = 0.0
) : Serializable
