/*
 * Holds a promotion's callout message from c_callout_msg, its promotion id and its item text, each
 * of which may be null.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PriceAdjustments(
    @SerializedName("c_callout_msg")
    val promotionMessage: String?,
    @SerializedName("promotion_id")
    val promotion_id: String?,
    @SerializedName("item_text")
    val item_text: String?
) : Serializable
