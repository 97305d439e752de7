/*
 * Declares suspend lookups for one product's details and for a page of search results in a store,
 * each wrapped in Result.
 */
package com.ralvilix.core.domain.product

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductSearchResult

interface ProductRepository {
    suspend fun getProductDetails(productId :String , storeId : String) : Result<Product>
    /**
     * Only sortOrder is nullable; the other arguments are required.
     */
    suspend fun getProducts(searchParams: SearchParams, sortOrder: String?, storeId: String, pageNumber: Int): Result<ProductSearchResult>
}
