/*
 * Holds the shopper's pending refinement choices (checked filter items, range bounds and sort)
 * between one search result and the next search request. updateRefinements loads the sort options
 * and filters from a ProductSearchResult and rebuilds both selection maps from the items and
 * ranges already marked selected. UI calls to updateSelectedFilter and updateRange then toggle or
 * replace selections and set a modified flag. getSearchParams turns the current selections into
 * FacetResponse entries on one shared SearchParams object, whose brand, term and category come
 * from updateDefaultArguments and updateCategory. resetCheckableFilters drops edits by rebuilding
 * the selections from the last loaded filters.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.product.model.FacetResponse
import com.ralvilix.core.data.product.model.FacetValue
import com.ralvilix.core.data.product.model.RangeResponse
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Sort

class RefinementsViewModel : BaseViewModel() {

    private val searchParams = SearchParams()
    /**
     * Keyed by filter name; each set holds the checked items of that filter in the order they were
     * added.
     */
    private val selectedCheckableFilters = LinkedHashMap<String, MutableSet<Filter.Item>>()
    /**
     * Each set holds the two selected bounds of a range filter, so their order does not matter:
     * getSearchParams takes the set's largest and smallest value.
     */
    private val selectedRangeFilters = linkedMapOf<String, MutableSet<Float>>()
    private var selectedSort: Sort? = null
    private val sortList = arrayListOf<Sort>()
    private val filters = arrayListOf<Filter>()
    /**
     * Set by every selection change so that resetCheckableFilters rebuilds the selections only
     * when something may have changed.
     */
    private var didModify = false
    private var customFilter: FacetResponse? = null
    private var itemCount = 0

    fun getItemCount(): Int {
        return itemCount
    }

    fun updateDefaultArguments(
        brandId: String?,
        searchTerm: String?,
        categoryId: String?
    ) {
        searchParams.apply {
            this.brandId = brandId
            this.searchTerm = searchTerm
            this.categoryId = categoryId
        }
    }

    fun setCustomSearchFilter(
        name: String,
        filterType: FilterType
    ) {
        customFilter = FacetResponse(
            filterName = name,
            filterType = filterType.name,
            facetValues = emptyList(),
            facetRange = null
        )
    }

    fun updateCategory(categoryId: String?) {
        searchParams.categoryId = categoryId
    }

    fun updateRefinements(searchResult: ProductSearchResult) {
        itemCount = searchResult.availableProductsCount
        sortList.clear()
        filters.clear()
        sortList.addAll(searchResult.sortList)
        filters.addAll(searchResult.filterList)
        // The rebuild goes through updateSelectedFilter and updateRange, so didModify ends up true
        // whenever the result has any selected item or range.
        mapSelectedFilters(searchResult.filterList)
    }

    private fun mapSelectedFilters(filterList: List<Filter>) {
        selectedCheckableFilters.clear()
        selectedRangeFilters.clear()
        // Run only for its side effects on the two selection maps.
        filterList.forEach {
            when (it.type) {
                // Term and SelectedRange filters are treated as checkable item lists; every other
                // type goes through the range branch.
                FilterType.Term, FilterType.SelectedRange -> {
                    it.items.filter { item ->
                        item.isSelected
                    }.map { filterItem  ->
                        updateSelectedFilter(filterItem, it.name)
                    }
                }
                else -> {
                    if (it.range.isSelected) {
                        val max = it.range.maxPriceSelected.toFloat()
                        val min = it.range.minPriceSelected.toFloat()
                        // Max is passed before min, but either order gives the same result,
                        // because getSearchParams picks the larger and smaller values.
                        updateRange(listOf(max, min), it.name)
                    }
                }
            }
        }
    }

    fun resetCheckableFilters() {
        if (didModify) {
            mapSelectedFilters(filters)
            didModify = false
        }
    }

    fun updateSelectedFilter(filterItem: Filter.Item, key: String) {
        didModify = true
        if (selectedCheckableFilters.containsKey(key).not()) {
            selectedCheckableFilters[key] = LinkedHashSet()
        }

        selectedCheckableFilters[key]?.let {
            // Toggles the item: a second call with an equal item removes it. An emptied set stays
            // in the map and still yields a FacetResponse with no values.
            if (it.contains(filterItem)) {
                it.remove(filterItem)
            } else {
                it.add(filterItem)
            }
        }
    }

    fun updateSelectedSort(sort: Sort?) {
        selectedSort = sort
    }

    fun getSearchParams(): SearchParams {
        // Filters with no entry in the selection maps are dropped, and the output follows the
        // order of the loaded filter list.
        val filterResponses = filters.mapNotNull {
            when (it.type) {
                FilterType.Term, FilterType.SelectedRange -> {
                    selectedCheckableFilters[it.name]?.let { filters ->
                        FacetResponse(
                            filterName = it.name,
                            filterType = it.type.name,
                            facetValues = filters.map { item ->
                                FacetValue(item.id, item.name, null)
                            },
                            facetRange = null
                        )
                    }
                }
                else -> {
                    selectedRangeFilters[it.name]?.let { range ->
                        FacetResponse(
                            filterName = it.name,
                            filterType = FilterType.Range.name,
                            facetValues = null,
                            facetRange = RangeResponse(
                                it.range.maxPrice,
                                it.range.minPrice,
                                (range.maxOrNull() ?: 0.0).toDouble(),
                                (range.minOrNull() ?: 0.0).toDouble()
                            )
                        )
                    }
                }
            }
        }
        // Mutates and returns the same SearchParams instance, so every caller holds the one
        // object.
        searchParams.filterBy = filterResponses
        return searchParams
    }

    fun getSelectedFilters(key: String) = selectedCheckableFilters[key]?.toList()

    fun getSortOrder() = selectedSort?.sortOrder

    fun getSelectedSort() = selectedSort

    fun getSortList() = sortList.toList()
    fun getSortName() = selectedSort?.name

    fun getFilters() = filters.toList()

    /**
     * Clears only the option lists; the selection maps, selected sort and itemCount are kept.
     */
    fun clearSelectedSortAndFilter() {
        if (sortList.isNullOrEmpty().not())
            sortList.clear()
        if (filters.isNullOrEmpty().not())
            filters.clear()

    }

    fun getCustomFilter(): SearchParams {
        // Builds a fresh SearchParams holding only the custom filter, or a null filterBy before
        // setCustomSearchFilter is called; the default arguments are not included.
        return SearchParams(filterBy = customFilter?.let { listOf(it) })
    }

    fun updateRange(values: List<Float>, key: String) {
        didModify = true
        if (selectedRangeFilters.containsKey(key).not()) {
            selectedRangeFilters[key] = linkedSetOf()
        }

        selectedRangeFilters[key]?.let {
            // Replaces the previous bounds instead of merging with them.
            it.clear()
            it.addAll(values)
        }
    }

    fun getSelectedRange(key: String) = selectedRangeFilters[key]?.toList()
}
