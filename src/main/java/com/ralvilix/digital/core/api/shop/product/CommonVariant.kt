/*
 * Holds one product variant, pairing an id with the JSON displayValue as value.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommonVariant(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("displayValue")
    val value: String = ""
) : Serializable
