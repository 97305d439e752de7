package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.domain.product.model.Sort

internal class ProductListMapper(
    private val brandName: AppBrand,
) : ModelMapper<ProductSearchResponse, ProductSearchResult> {
    override fun map(responseModel: ProductSearchResponse): ProductSearchResult {
        val productDetailList =
            responseModel.productsList.map { it.mapProductDetail(brandName) }
        val total = responseModel.totalCount
        val sort =
            mapSortList(responseModel.availableSortOptions, responseModel.selectedSortBy)
        // A response without facetResponses yields no filters, even when selectedFilters is set.
        val filters =
            responseModel.facetResponses?.let {
                mapFilters(
                    it,
                    responseModel.selectedFilters,
                )
            } ?: emptyList()

        return ProductSearchResult(
            total = total,
            products = productDetailList,
            filters = filters,
            sort = sort,
        )
    }

    private fun mapSortList(
        availableSortOptions: List<AvailableSortOption>?,
        selectedSortBy: String?,
    ): List<Sort> =
        availableSortOptions?.map {
            // This is compared to selectedSortBy as "path,direction", e.g. "price,asc". A null
            // part becomes the text "null" in the key.
            val sortKey = "${it.path},${it.direction}"
            Sort(
                type = it.field,
                field = it.path.orEmpty(),
                direction = it.direction,
                isSelected = sortKey == selectedSortBy,
            )
        }.orEmpty()

    private fun mapFilters(
        allFilters: List<FacetResponse>,
        selectedFilters: List<FacetResponse>?,
    ): List<Filter> =
        allFilters.map { filter ->
            val title = filter.filterName
            // filterType must exactly match a FilterType constant name. Any other string makes
            // valueOf throw, which fails the whole result.
            val type = FilterType.valueOf(filter.filterType)
            val items = filter.facetValues
            // Selection is matched by filterName, and only the first selected facet with that name
            // is used.
            val selectedFilter = selectedFilters?.find { it.filterName == filter.filterName }
            val filterItems = mapFilterItems(items, selectedFilter?.facetValues)
            val rangeFacetValue = mapRangeFacet(filter.facetRange, selectedFilter?.facetRange)
            Filter(
                name = title,
                type = type,
                rangeValue = rangeFacetValue,
                items = filterItems,
            )
        }

    /**
     * An item is selected when any selected value shares its id. A missing name falls back to the
     * id.
     */
    private fun mapFilterItems(
        filterItems: List<FacetValue>?,
        selectedFilterItems: List<FacetValue>?,
    ): List<Filter.Item> =
        filterItems?.map { item ->
            Filter.Item(
                id = item.id,
                value = item.name ?: item.id,
                isSelected = selectedFilterItems?.find { item.id == it.id } != null,
            )
        }.orEmpty()

    private fun mapRangeFacet(
        range: RangeResponse?,
        selectedRange: RangeResponse?,
    ): Range {
        // Without a range the bounds default to 0.0 and 1.0.
        val min = range?.minValue ?: 0.0
        val max = range?.maxValue ?: 1.0
        // Each selected end is clamped only against the opposite bound. With min 10 and max 50, a
        // selected min of 60 becomes 50 and a selected max of 5 becomes 10.
        val selectedMin = (selectedRange?.selectedMinValue ?: min).coerceAtMost(max)
        val selectedMax = (selectedRange?.selectedMaxValue ?: max).coerceAtLeast(min)
        return Range(
            minValue = min,
            maxValue = max,
            selectedMinValue = selectedMin,
            selectedMaxValue = selectedMax,
            isSelected = selectedRange != null,
        )
    }
}
