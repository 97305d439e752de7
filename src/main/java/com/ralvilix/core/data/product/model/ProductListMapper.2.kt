package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.MediaResponse
import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.core.domain.product.model.AppSpecificData
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.core.domain.product.model.ProductOption
import com.ralvilix.core.domain.product.model.Promotion
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.domain.product.model.ToysRUsSpecific

internal fun mapProductDetail(model: ProductResponse, brandName: AppBrand): Product {
    // Both prices fall back to 0.0 when price info is missing. They feed the discount passed to
    // mapBadges.
    val basePrice: Double = model.priceInfo?.basePrice ?: 0.0
    val displayPrice: Double = model.priceInfo?.singleQuantityPrice?.grossPrice ?: 0.0

    // Only TRU carries app-specific data. Every other brand gets null.
    val appSpecificData: AppSpecificData? = when (brandName) {
        AppBrand.TRU -> {
            ToysRUsSpecific(
                suitableAge = model.retailerExtensions?.suitableAge,
                recommendedFor = model.retailerExtensions?.recommendedFor,
                otherDetailsSpecification = model.retailerExtensions?.keyFeatures?.contents?.get(0)?.value,
                boxContent = model.boxContents,
                productOption = mapProductOptions(model.productOptionsResponse)
            )
        }

        else -> null
    }

    // Each identity field tries its primary source, then its alternate, then "".
    return Product(
        id = model.productId ?: (model.id ?: ""),
        defaultSku = model.defaultSKU ?: (model.skuId ?: ""),
        name = model.name ?: (model.itemName ?: ""),
        brand = model.brand,
        shortDescription = model.description ?: "",
        imageUrl = model.media ?: (model.itemImageUrl ?: ""),
        images = mapImageList(model.medias),
        promotion = mapPromotion(model.priceInfo),
        moreVariantsAvailable = model.moreVariantsAvailable ?: false,
        type = mapStockType(model.stockStatus),
        colorVariants = mapColorVariants(model.variants?.color),
        isAvailableForHomeDelivery = model.availableForHD ?: false,
        isAvailableForCnc = model.availableForCnc ?: false,
        isInWishlist = model.isInWishlist,
        details = mapRetailerDetail(model.retailerExtensions, brandName),
        quantity = model.stock ?: 0,
        stockCount = model.quantity ?: 0,
        rating = model.seqNumber ?: 0,
        parentCategories = model.parentCategories ?: emptyList(),
        landingPageBaseUrl = model.landingPageBaseUrl ?: "",
        basePrice = basePrice,
        displayPrice = displayPrice,
        grossPrice = model.priceInfo?.grossPrice ?: 0.0,
        badges = model.badges?.let {
            // Discount percentage is 100 minus the display price as a share of the base price. For
            // example, base 200.0 and display 150.0 give 25.0.
            mapBadges(
                it,
                100.0 - displayPrice / basePrice * 100.0
            )
        } ?: emptyList(),
        priceAdjustments = model.priceInfo?.adjustments?.map {
            Adjustment(
                adjustmentName = it.adjustmentName ?: "",
                grossPrice = it.grossPrice ?: 0.0
            )
        } ?: emptyList(),
        additionalProductImageBadge = model.additionalImageBadge ?: (model.retailerExtensions?.additionalImageBadge ?: ""),
        appSpecificData = appSpecificData
    )
}

/**
 * Installation is always added before warranty. A null or empty list adds no option, so the result
 * may be empty.
 */
private fun mapProductOptions(productOptionsResponse: ProductOptionsResponse?): List<ProductOption> =
    mutableListOf<ProductOption>().apply {
        productOptionsResponse?.let { response ->
            response.installation?.let {
                if (it.isNotEmpty()) {
                    add(createProductOption(response.installation, ProductOption.Type.Installation))
                }
            }
            response.warranty?.let {
                if (it.isNotEmpty()) {
                    add(createProductOption(response.warranty, ProductOption.Type.Warranty))
                }
            }
        }
    }

private fun createProductOption(
    option: List<ProductOptionsResponse.Item>,
    type: ProductOption.Type,
): ProductOption = ProductOption(
    type = type,
    items = option.map {
        // Arguments are positional in the order id, name, rate.
        ProductOption.Item(
            it.id,
            it.name,
            it.rate,
        )
    },
)

// Unknown stock statuses fall back to OutOfStock
private fun mapStockType(stockStatus: String?) = stockStatus?.let { type ->
    StockType.values()
        .any { it.name == type }
        .let { isValid ->
            if (isValid) StockType.valueOf(type) else StockType.OutOfStock
        }
} ?: StockType.OutOfStock

/**
 * Returns null unless price info, its max benefit info and a callout message are all present.
 */
private fun mapPromotion(priceInfoResponse: PriceInfoResponse?) = priceInfoResponse?.let {
    it.maxBenefitInfo?.calloutMessage?.let { calloutMessage ->
        Promotion(
            calloutMessage = calloutMessage,
        )
    }
}

private fun mapBadges(listResponse: List<BadgeResponse>, discountPercentage: Double) =
    listResponse.map {
        Badge(
            title = it.type ?: "",
            imageUrl = it.badgeImageUrl ?: "",
            primaryText = it.primaryText ?: "",
            secondaryText = it.secondaryText ?: ""
        )
    }

/**
 * Each media entry becomes one URL, with a missing URL kept as "" so positions still match the
 * media list. Null media gives an empty list.
 */
private fun mapImageList(medias: List<MediaResponse>?): List<String> = arrayListOf<String>().apply {
    addAll(medias?.map { it.largeMediaUrl ?: "" } ?: arrayListOf())
}

/**
 * Returns an empty list when there is no color data or no options.
 */
private fun mapColorVariants(colorVariantList: ColorResponse?): List<ColorVariant> =
    colorVariantList?.selectedVariant?.itemId.let { selectedVariantId ->
        colorVariantList?.options?.map {
            ColorVariant(
                colorCode = it.code.trim(),
                name = it.name,
                productId = it.itemId,
                isSelected = it.itemId == selectedVariantId
            )
        }
    } ?: emptyList()

private fun mapRetailerDetail(
    retailerExtensions: RetailerExtensions?,
    brand: AppBrand
): ProductDetails {
    // Only WATSONS and MNS_FOOD produce details, in the fixed order listed for each brand. Details
    // without sections are dropped.
    val details = mutableListOf<ProductDetail>().apply {
        retailerExtensions?.let {
            when (brand) {
                AppBrand.WATSONS -> {
                    it.placeOfOrigin?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                    it.directions?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                    it.ingredients?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                    it.dimensions?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                    it.keyFeatures?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                }

                AppBrand.MNS_FOOD -> {
                    it.energy?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                    it.allergens?.let {
                        // Allergens are mapped only when they are a ContentObject. Any other value
                        // maps as null, giving an empty detail that the filter below drops.
                        mapContentObject(it as? ContentObject).apply {
                            add(this)
                        }
                    }
                    it.ingredients?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                    it.preparationAndServing?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                    it.otherDetails?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                    it.dietary?.let {
                        mapContentObject(it).apply {
                            add(this)
                        }
                    }
                }

                else -> Unit
            }
        }
    }.filter { it.sections.isNotEmpty() }
    return ProductDetails(
        details = details,
    )
}

/**
 * A null object gives an empty title and no sections. A missing section name becomes "" and a
 * missing value an empty list.
 */
private fun mapContentObject(contentObject: ContentObject?) = contentObject.run {
    ProductDetail(
        title = contentObject?.title ?: "",
        sections = this?.contents?.map {
            Section(
                name = it.name ?: "",
                value = it.value ?: emptyList(),
            )
        } ?: emptyList()
    )
}
