/*
 * Turns product data responses into domain models for search listings and single products.
 * ProductListMapper maps a search response into a result of products, sort options and filters. It
 * marks which sort, filter items and price range are currently selected by comparing them with the
 * response's selected values. Each product, whether in a list or alone through
 * ProductDetailsMapper, goes through the shared mapProductDetail extension. That extension fills
 * missing values with empty strings, zeros, false or empty lists, and adds brand-specific data
 * chosen by the mapper's AppBrand. The private helpers below each handle one nested part: options,
 * stock status, promotion, badges, images, colour variants and detail sections.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.MediaResponse
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.core.domain.product.model.AppSpecificData
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.core.domain.product.model.ProductOption
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Promotion
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.domain.product.model.ToysRUsSpecific
class ProductListMapper(
    private val brandName: AppBrand,
) : ModelMapper<ProductSearchResponse, ProductSearchResult> {
    /**
     * Every product goes through mapProductDetail with this mapper's brand. Filters are built only
     * when facetResponses is present; without it the result has no filters, even if
     * selectedFilters is set.
     */
    override fun map(responseModel: ProductSearchResponse): ProductSearchResult {
        val productDetailList =
            responseModel.productsList.map { it.mapProductDetail(brandName) }
        val total = responseModel.totalCount
        val sort =
            mapSortList(responseModel.availableSortOptions, responseModel.selectedSortBy)
        val filters =
            responseModel.facetResponses?.let {
                mapFilters(
                    it,
                    responseModel.selectedFilters,
                )
            } ?: emptyList()

        return ProductSearchResult(
            availableProductsCount = total,
            productList = productDetailList,
            filterList = filters,
            sortList = sort,
        )
    }

    /**
     * A sort option's key joins path and direction with a comma; for example, path price and
     * direction asc give price,asc. An option is selected only when this key equals selectedSortBy
     * exactly, including case. A null option list gives an empty list.
     */
    private fun mapSortList(
        availableSortOptions: List<AvailableSortOption>?,
        selectedSortBy: String?,
    ): List<Sort> =
        availableSortOptions?.map {
            val sortKey = "${it.path},${it.direction}"
            Sort(
                name = it.field,
                sortOrder = sortKey,
                isSelected = sortKey == selectedSortBy,
            )
        }.orEmpty()

    private fun mapFilters(
        allFilters: List<FacetResponse>,
        selectedFilters: List<FacetResponse>?,
    ): List<Filter> =
        allFilters.map { filter ->
            val title = filter.filterName
            // FilterType.valueOf throws IllegalArgumentException when filterType does not exactly
            // match a constant name, and that exception escapes map for the whole search result.
            val type = FilterType.valueOf(filter.filterType)
            val items = filter.facetValues
            // Selection is looked up by filter name, and the first selected facet with the same
            // name is used. With no match, every item is unselected and the range is marked
            // unselected.
            val selectedFilter = selectedFilters?.find { it.filterName == filter.filterName }
            val filterItems = mapFilterItems(items, selectedFilter?.facetValues)
            val rangeFacetValue = mapRangeFacet(filter.facetRange, selectedFilter?.facetRange)
            Filter(
                name = title,
                type = type,
                range = rangeFacetValue,
                items = filterItems,
            )
        }

    /**
     * An item falls back to its id when it has no name, and it is selected when any selected value
     * shares its id. A null item list gives an empty list.
     */
    private fun mapFilterItems(
        filterItems: List<FacetValue>?,
        selectedFilterItems: List<FacetValue>?,
    ): List<Filter.Item> =
        filterItems?.map { item ->
            Filter.Item(
                id = item.id,
                name = item.name ?: item.id,
                isSelected = selectedFilterItems?.find { item.id == it.id } != null,
            )
        }.orEmpty()

    /**
     * Builds a range even for facets with no range data, using 0.0 to 1.0 as the bounds.
     */
    private fun mapRangeFacet(
        range: RangeResponse?,
        selectedRange: RangeResponse?,
    ): Range {
        val min = range?.minValue ?: 0.0
        val max = range?.maxValue ?: 1.0
        // A missing selected bound falls back to the full bound, and each one is clamped toward
        // the range. With bounds 10 to 50, a selected minimum of 60 becomes 50 and a selected
        // maximum of 5 becomes 10. isSelected depends only on a selected range object being
        // present, not on its values.
        val selectedMin = (selectedRange?.selectedMinValue ?: min).coerceAtMost(max)
        val selectedMax = (selectedRange?.selectedMaxValue ?: max).coerceAtLeast(min)
        return Range(
            minPrice = min,
            maxPrice = max,
            minPriceSelected = selectedMin,
            maxPriceSelected = selectedMax,
            isSelected = selectedRange != null,
        )
    }
}

/**
 * Maps a single product response with the same rules used for each item of a search listing.
 */
class ProductDetailsMapper(private val brandName: AppBrand) : ModelMapper<ProductResponse, Product> {
    override fun map(responseModel: ProductResponse) = responseModel.mapProductDetail(brandName)
}

/**
 * Identifiers, names and images try a primary field, then an alternate one, then an empty string;
 * for example, productId uses productId, then id.
 */
internal fun ProductResponse.mapProductDetail(brandName: AppBrand): Product {
    val model = this
    // Missing prices default to 0.0. The base price becomes actualPrice and the single-quantity
    // gross price becomes salePrice, while subTotalPrice comes from the top-level grossPrice.
    val basePrice: Double = model.priceInfo?.basePrice ?: 0.0
    val displayPrice: Double = model.priceInfo?.singleQuantityPrice?.grossPrice ?: 0.0

    // Only the TRU brand gets app-specific data: age, audience, the first key-feature content
    // value, box contents and product options. Every other brand gets null.
    val appSpecificData: AppSpecificData? = when (brandName) {
        AppBrand.TRU -> {
            ToysRUsSpecific(
                suitableAge = model.retailerExtensions?.suitableAge,
                recommendedFor = model.retailerExtensions?.recommendedFor,
                otherDetailsSpecification = model.retailerExtensions?.keyFeatures?.contents?.firstOrNull()?.value,
                boxContent = model.boxContents,
                productOption = mapProductOptions(model.productOptionsResponse)
            )
        }

        else -> null
    }

    return Product(
        productId = model.productId ?: (model.id ?: ""),
        skuId = model.defaultSKU ?: (model.skuId ?: ""),
        productName = model.name ?: (model.itemName ?: ""),
        brandName = model.brand,
        shortDescription = model.description ?: "",
        thumbImageUrl = model.media ?: (model.itemImageUrl ?: ""),
        imageList = mapImageList(model.medias),
        promotion = mapPromotion(model.priceInfo),
        hasMoreVariants = model.moreVariantsAvailable ?: false,
        stockType = mapStockType(model.stockStatus),
        colorVariants = mapColorVariants(model.variants?.color),
        availableForHD = model.availableForHD ?: false,
        availableForCnC = model.availableForCnc ?: false,
        isInWishlist = model.isInWishlist,
        productDetails = mapRetailerDetail(model.retailerExtensions, brandName),
        stockLevel = model.stock ?: 0,
        quantitySelected = model.quantity ?: 0,
        sequenceNo = model.seqNumber ?: 0,
        parentCategories = model.parentCategories ?: emptyList(),
        shareUrl = model.landingPageBaseUrl ?: "",
        actualPrice = basePrice,
        salePrice = displayPrice,
        subTotalPrice = model.priceInfo?.grossPrice ?: 0.0,
        badgeList = model.badges?.let {
            // The second argument is the discount as a percentage of the base price: base 200 and
            // display 150 give 100 - 75 = 25.0. With a base of 0.0, the Double division yields an
            // infinity or NaN rather than an exception.
            mapBadges(
                it,
                100.0 - displayPrice / basePrice * 100.0
            )
        } ?: emptyList(),
        adjustmentList = model.priceInfo?.adjustments?.map {
            // Each price adjustment keeps its name and gross price, defaulting to an empty name
            // and 0.0.
            Adjustment(
                name = it.adjustmentName ?: "",
                grossPrice = it.grossPrice ?: 0.0
            )
        } ?: emptyList(),
        additionalImageBadge = model.additionalImageBadge ?: (model.retailerExtensions?.additionalImageBadge ?: ""),
        appSpecificData = appSpecificData
    )
}

/**
 * Installation options, when present and non-empty, come before warranty options. A null response
 * or empty lists add nothing, so the result may be empty but is never null.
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
 * Yields a promotion only when the price info carries a callout message in its max benefit info;
 * otherwise the result is null.
 */
private fun mapPromotion(priceInfoResponse: PriceInfoResponse?) = priceInfoResponse?.let {
    it.maxBenefitInfo?.calloutMessage?.let { calloutMessage ->
        Promotion(
            message = calloutMessage,
        )
    }
}

/**
 * Each badge field defaults to an empty string, and the badges keep the response order.
 */
private fun mapBadges(listResponse: List<BadgeResponse>, discountPercentage: Double) =
    listResponse.map {
        Badge(
            type = it.type ?: "",
            badgeImageUrl = it.badgeImageUrl ?: "",
            primaryText = it.primaryText ?: "",
            secondaryText = it.secondaryText ?: ""
        )
    }

/**
 * Keeps one entry per media item, with an empty string where the large URL is missing, so
 * positions match the media list. Null media gives an empty list.
 */
private fun mapImageList(medias: List<MediaResponse>?): List<String> = arrayListOf<String>().apply {
    addAll(medias?.map { it.largeMediaUrl ?: "" } ?: arrayListOf())
}

/**
 * Each option's code is trimmed of surrounding whitespace. An option is selected when its item id
 * equals the selected variant's item id. A null colour response or option list gives an empty
 * list.
 */
private fun mapColorVariants(colorVariantList: ColorResponse?): List<ColorVariant> =
    colorVariantList?.selectedVariant?.itemId.let { selectedVariantId ->
        colorVariantList?.options?.map {
            ColorVariant(
                colorCode = it.code.trim(),
                variantName = it.name,
                productId = it.itemId,
                isSelected = it.itemId == selectedVariantId
            )
        }
    } ?: emptyList()

/**
 * Builds brand-specific detail sections from the retailer extensions in a fixed order. WATSONS
 * uses place of origin, directions, ingredients, dimensions and key features. MNS_FOOD uses
 * energy, allergens, ingredients, preparation and serving, other details and dietary. Other
 * brands, and a null extensions object, give no sections.
 */
private fun mapRetailerDetail(
    retailerExtensions: RetailerExtensions?,
    brand: AppBrand
): ProductDetails {
    // After the brand-specific entries are added, any detail whose sections list is empty is
    // removed, so a field that is present but has no contents yields nothing.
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
                        // allergens is cast with as?. A value that is not a ContentObject maps to
                        // a detail with no sections, which the filter below then drops.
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
        sections = details,
    )
}

/**
 * A null content object yields a detail with an empty title and no sections. Each content entry
 * becomes a section whose title defaults to an empty string and whose bullet points default to an
 * empty list.
 */
private fun mapContentObject(contentObject: ContentObject?) = contentObject.run {
    ProductDetail(
        title = contentObject?.title ?: "",
        sections = this?.contents?.map {
            Section(
                title = it.name ?: "",
                bulletPoints = it.value ?: emptyList(),
            )
        } ?: emptyList()
    )
}
