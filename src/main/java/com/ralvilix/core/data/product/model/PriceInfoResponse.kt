/*
 * Holds price details for a product as JSON decoded by Moshi. Every property is nullable, so
 * missing keys and JSON nulls become null instead of failing the parse. The Any? properties
 * receive whatever Moshi's generic decoding yields: a map, list, string, Double, boolean or null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceInfoResponse(
    @Json(name = "maxBenefitInfo") val maxBenefitInfo: MaxBenefitInfo?,
    @Json(name = "basePrice") val basePrice: Double?,
    @Json(name = "currencyCode") val currencyCode: Any?,
    @Json(name = "discount") val discount: Any?,
    @Json(name = "discountPercentage") val discountPercentage: Double?,
    @Json(name = "discountPercentageWithSalePrice") val discountPercentageWithSalePrice: Double?,
    @Json(name = "discountedSubTotal") val discountedSubTotal: Double?,
    @Json(name = "discountedItemSubTotal") val discountedItemSubTotal: Double?,
    @Json(name = "discounted") val discounted: Boolean?,
    @Json(name = "listPrice") val listPrice: Double?,
    @Json(name = "grossPrice") val grossPrice: Double?,
    @Json(name = "subTotal") val subTotal: SubTotal?,
    @Json(name = "discountedShippingCharge") val discountedShippingCharge: DiscountedShippingCharge?,
    @Json(name = "extraDeliveryChargeForArea") val extraDeliveryCharge: SubTotal?,
    @Json(name = "netPrice") val netPrice: Double?,
    @Json(name = "onSale") val onSale: Boolean?,
    @Json(name = "orderDiscountShare") val orderDiscountShare: Any?,
    @Json(name = "salePrice") val salePrice: Double?,
    @Json(name = "salePriceDiscount") val salePriceDiscount: Double?,
    @Json(name = "tax") val tax: Tax?,
    @Json(name = "singleQuantityPrice") val singleQuantityPrice: SingleQuantityPriceResponse?,
    @Json(name = "adjustments") val adjustments: List<AdjustmentResponse>?,
    @Json(name = "closenessQualifiers") val closenessQualifiers: List<ClosenessQualifier>?,
)
