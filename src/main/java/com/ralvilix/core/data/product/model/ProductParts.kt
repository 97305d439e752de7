/*
 * Declares small response models nested inside the product and price responses, each read by a
 * hand-written adapter in ProductSearchJsonAdapters. The classes from MaxBenefitInfo onward
 * implement Serializable; VariantResponse, ColorResponse and Content do not.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/** The parts of ProductResponse and PriceInfoResponse that have no file of their own. */
@JsonClass(generateAdapter = true)
data class VariantResponse(@Json(name = "color") val color: ColorResponse?)

@JsonClass(generateAdapter = true)
data class ColorResponse(
    @Json(name = "selectedVariant") val selectedVariant: SelectedVariant?,
    @Json(name = "options") val options: List<ColorOption>?,
) {
    @JsonClass(generateAdapter = true)
    data class SelectedVariant(@Json(name = "itemId") val itemId: String?)

    /**
     * code, name and itemId are non-null; their adapter puts an empty string in place of any that
     * is absent.
     */
    @JsonClass(generateAdapter = true)
    data class ColorOption(
        @Json(name = "code") val code: String,
        @Json(name = "name") val name: String,
        @Json(name = "itemId") val itemId: String,
    )
}

@JsonClass(generateAdapter = true)
data class Content(@Json(name = "name") val name: String?, @Json(name = "value") val value: List<String>?)

/**
 * calloutMessage is non-null, and its adapter reads an absent message as an empty string, while
 * discountPercentage stays null.
 */
@JsonClass(generateAdapter = true)
data class MaxBenefitInfo(
    @Json(name = "calloutMessage") val calloutMessage: String,
    @Json(name = "discountPercentage") val discountPercentage: Double?,
) : Serializable

@JsonClass(generateAdapter = true)
data class SingleQuantityPriceResponse(@Json(name = "grossPrice") val grossPrice: Double?) : Serializable

@JsonClass(generateAdapter = true)
data class AdjustmentResponse(
    @Json(name = "adjustmentName") val adjustmentName: String?,
    @Json(name = "grossPrice") val grossPrice: Double?,
) : Serializable

@JsonClass(generateAdapter = true)
data class SubTotal(@Json(name = "grossPrice") val grossPrice: Double?) : Serializable

@JsonClass(generateAdapter = true)
data class DiscountedShippingCharge(@Json(name = "grossPrice") val grossPrice: Double?) : Serializable

/**
 * amount and taxPercentage are separate values; neither is derived from the other here.
 */
@JsonClass(generateAdapter = true)
data class Tax(
    @Json(name = "taxPercentage") val taxPercentage: Double?,
    @Json(name = "amount") val amount: Double?,
) : Serializable

/**
 * percentageCompleted is kept as sent; nothing here limits it to a range.
 */
@JsonClass(generateAdapter = true)
data class ClosenessQualifier(
    @Json(name = "message") val message: String?,
    @Json(name = "percentageCompleted") val percentageCompleted: Double?,
) : Serializable
