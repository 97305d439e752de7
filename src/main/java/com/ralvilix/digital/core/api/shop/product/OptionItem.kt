/*
 * Holds one option line of a product: its ids, label, base price, and the prices after item and
 * order discounts.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The two discounted prices have no default, so every construction must pass them, though null is
 * allowed.
 */
data class OptionItem(
    @SerializedName("item_text")
    val item_text: String = "",
    @SerializedName("product_name")
    val product_name: String = "",
    @SerializedName("option_id")
    val option_id: String = "",
    @SerializedName("product_id")
    val product_id: String = "",
    @SerializedName("option_value_id")
    val option_value_id: String? = "",
    @SerializedName("price")
    val price: Double = 0.0,
    @SerializedName("price_after_item_discount")
    val price_after_item_discount: Double?,
    @SerializedName("price_after_order_discount")
    val price_after_order_discount: Double?
) : Serializable
