/*
 * Loads products for a shop screen and reports shopping actions to analytics. getProducts stores
 * the search parameters and sort order in fields, then builds a Pager whose paging sources call
 * searchProducts once per page; searchProducts reads those fields, so getProducts must run before
 * any page loads. Each loaded page is also published to searchResult, while getProductInSlot runs
 * a separate first-page search into productSearchResult. Details and stock checks return their own
 * LiveData. The log methods turn filters, sort choices and shares into strings for
 * ProductAnalyticsLogger.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.GenericPagingSource
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.analytics.ProductAnalyticsLogger
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ProductsViewModel(
    private val productRepository: ProductRepository,
    private val productAnalyticsLogger: ProductAnalyticsLogger,
    private val dataCaching: DataCaching,
) : BaseViewModel() {

    private var sortOrder: String? = null
    /**
     * Assigned only in getProducts; reading it in searchProducts before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchParams: SearchParams
    private val _searchResult = MutableLiveData<ProductSearchResult>()
    val searchResult: LiveData<ProductSearchResult>
        get() = _searchResult

    private val _productSearchResult = MutableLiveData<ProductSearchResult>()
    val productSearchResult: LiveData<ProductSearchResult>
        get() = _productSearchResult

    /**
     * Launches the request in viewModelScope and joins it, so this suspend function returns only
     * after the success callback has filled the list. The list stays empty if the result is not a
     * ProductSearchResult.
     */
    private suspend fun searchProducts(pageNumber: Int): List<Product> {
        val productSearchResultList: ArrayList<Product> = arrayListOf()
        viewModelScope.launch {
            return@launch requestData(
                call = {
                    return@requestData productRepository.getProducts(
                        searchParams,
                        sortOrder,
                        dataCaching.storeId,
                        pageNumber
                    )
                },
                success = {
                    (it as? ProductSearchResult)?.let { productSearchResult ->
                        _searchResult.value = productSearchResult
                        // Every page also replaces the searchResult value, so observers see the
                        // most recently loaded page, not all pages combined.
                        productSearchResultList.addAll(productSearchResult.productList)
                    }
                },
            )
        }.join()
        return productSearchResultList
    }

    fun logProductListing(prodcuts: List<Product>, selectedProductCategoryId: String) {
        productAnalyticsLogger.viewProductList(prodcuts, selectedProductCategoryId)
    }

    fun getProducts(
        searchParams: SearchParams,
        sortOrder: String?,
    ): Flow<PagingData<Product>> {
        // searchProducts reads these fields on every page load, so each load uses the values from
        // the latest call.
        this.searchParams = searchParams
        this.sortOrder = sortOrder
        // Pages hold 5 items with no placeholders. The factory makes a new GenericPagingSource for
        // each refresh, and cachedIn shares the loaded pages with later collectors for as long as
        // viewModelScope lives.
        return Pager(
            config = PagingConfig(
                pageSize = 5, enablePlaceholders = false,
            ),
            pagingSourceFactory = { GenericPagingSource(::searchProducts) },
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * Emits only when the result is a Product. Any other result leaves the LiveData without a
     * value.
     */
    fun getProductDetails(productId: String) = liveData {
        requestData(
            call = { return@requestData productRepository.getProductDetails(productId, dataCaching.storeId) },
            success = {
                (it as? Product)?.let {
                    emit(it)
                }
            },
        )
    }

    // Keeps only the products whose details can be loaded
    fun checkStockStatus(productsList: List<Product>) = liveData {
        requestData(
            call = {
                val newList = arrayListOf<Product>()
                productsList.forEach { product ->
                    coroutineScope {
                        // Each async is awaited at once inside its own coroutineScope, so the
                        // details requests run one after another. Kept products stay in input
                        // order, and an empty input emits an empty list.
                        async {
                            val result = productRepository.getProductDetails(
                                product.productId,
                                dataCaching.storeId
                            )
                            if (result is Result.Success) {
                                newList.add(product)
                            }
                        }.await()
                    }
                }
                return@requestData Result.Success(newList)
            },
            success = {
                (it as? List<Product>)?.let {
                    emit(it)
                }
            },
        )
    }

    /**
     * Always asks for page 0 with no sort order. The store id in searchParams is used first, with
     * the cached store id as the fallback.
     */
    fun getProductInSlot(searchParams: SearchParams) {
        viewModelScope.launch {
            requestData(
                call = {
                    return@requestData productRepository.getProducts(
                        searchParams,
                        null,
                        searchParams.storeId ?: dataCaching.storeId,
                        0
                    )
                },
                success = {
                    (it as? ProductSearchResult)?.let { productSearchResult ->
                        _productSearchResult.value = productSearchResult
                    }
                },
            )
        }
    }

    fun logProductFilter(searchParams: SearchParams) {
        // With no filters, nothing is logged.
        val filterBy = searchParams.filterBy ?: return
        var category: String? = null
        var brand: String? = null
        var promotions: String? = null
        // Facets are matched by case-insensitive substring, so one facet can fill more than one
        // field, and a later match replaces an earlier one. Value names are joined with ":", for
        // example "A" and "B" become "A:B".
        for (searchFacet in filterBy) {
            if (searchFacet.filterName.contains("Brand", true)) {
                brand =
                    searchFacet.facetValues?.joinToString(":") { it.name.toString()
                    }
            }
            if (searchFacet.filterName.contains("Category", true)) {
                category =
                    searchFacet.facetValues?.joinToString(":") { it.name.toString() }
            }
            if (searchFacet.filterName.contains("Promotion", true)) {
                promotions =
                    searchFacet.facetValues?.joinToString(":") { it.name.toString() }
            }
        }
        productAnalyticsLogger.filterProduct(brand.safeGet(), category.safeGet(), promotions.safeGet())
    }

    fun logSortProduct(selectedSort: Sort?) {
        var sortedBy: String? = null
        var category: String? = null
        var availability: String? = null
        // Checks run in order, so a name containing "Low" or "High" counts as sortedBy even if it
        // also contains "Product". For example, "Price Low to High" sets sortedBy. A null sort
        // leaves all three fields null.
        selectedSort?.name.let {
            if (it?.contains("High", true) ?: false || it?.contains("Low", true) ?: false) {
                sortedBy = selectedSort?.name
            } else if (it?.contains("Product", true) ?: false || it?.contains("Product", true) ?: false) {
                category = selectedSort?.name
            } else if (it?.contains("suggestions", true) ?: false) {
                // For any name containing "suggestions", the same fixed text is logged, not the
                // sort name.
                availability = "our suggestions"
            }
        }
        productAnalyticsLogger.sortProduct(sortedBy.safeGet(), category.safeGet(), availability.safeGet())
    }

    /**
     * contentType defaults to "PDP" when the caller omits it.
     */
    fun logShareProduct(shareMethod: String, product: Product, contentType: String = "PDP") {
        productAnalyticsLogger.shareProduct(shareMethod, contentType, product)
    }
}
