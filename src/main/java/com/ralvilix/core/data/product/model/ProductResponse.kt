/*
 * Holds one product record as Moshi decodes it from JSON, with nested price, variant, media,
 * badge, retailer and option data kept in their own response types. Every property is nullable and
 * has no default, so a key that is absent or explicitly null becomes null instead of failing the
 * parse. Callers must therefore null-check every field before use.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductResponse(
    @Json(name = "id")
    val id: String?,

    @Json(name = "productId")
    val productId: String?,

    @Json(name = "name")
    val name: String?,

    @Json(name = "itemName")
    val itemName: String?,

    @Json(name = "brandName")
    val brand : String?,

    @Json(name = "description")
    val description: String?,

    @Json(name = "defaultSKU")
    val defaultSKU: String?,

    @Json(name = "skuId")
    val skuId: String?,

    @Json(name = "priceInfo")
    val priceInfo: PriceInfoResponse?,

    @Json(name = "media")
    val media: String?,

    @Json(name = "itemImageUrl")
    val itemImageUrl: String?,

    @Json(name = "medias")
    val medias: List<MediaResponse>?,

    @Json(name = "moreVariantsAvailable")
    val moreVariantsAvailable: Boolean?,

    @Json(name = "newProduct")
    val newProduct: Boolean?,

    @Json(name = "onlineExclusive")
    val onlineExclusive: Boolean?,

    @Json(name = "variants")
    val variants: VariantResponse?,

    @Json(name = "availableForHD")
    val availableForHD: Boolean?,

    @Json(name = "availableForCnc")
    val availableForCnc: Boolean?,

    @Json(name = "retailerExtensions")
    val retailerExtensions: RetailerExtensions?,

    @Json(name = "stockStatus")
    val stockStatus: String?,

    @Json(name = "landingPageBaseUrl")
    val landingPageBaseUrl: String?,

    @Json(name = "stock")
    val stock : Int?,

    @Json(name = "quantity")
    val quantity : Int?,

    @Json(name = "seqNumber")
    val seqNumber : Int?,

    @Json(name = "inWishList")
    val isInWishlist : Boolean?,

    @Json(name = "parentCategories")
    val parentCategories : List<String>?,

    @Json(name = "badges")
    val badges : List<BadgeResponse>?,

    @Json(name = "additionalImageBadge")
    val additionalImageBadge : String?,

    @Json(name = "boxContents")
    val boxContents : List<String>?,

    @Json(name = "productOptions")
    val productOptionsResponse : ProductOptionsResponse?
)
