/*
 * Serves product searches and product details by calling ProductSearchApi and turning each
 * MozComResponseEntity into a Result. A response succeeds only when isSuccess is true and
 * responseData is non-null. The data then passes through the list or details mapper. Otherwise an
 * ApiError is built from the envelope's error and messages. Any thrown exception is logged and
 * passed to NetworkRequestFactory.handleException, whose return value becomes the result.
 */
package com.ralvilix.core.data.product

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.data.product.model.ProductResponse
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.orhanobut.logger.Logger

class ProductRepositoryImpl(
    private val productSearchApi: ProductSearchApi,
    private val productListMapper: ProductListMapper,
    private val productDetailsMapper: ProductDetailsMapper,
    private val environment: Environment
) : ProductRepository {

    override suspend fun getProducts(
        searchParams: SearchParams,
        sortOrder: String?,
        storeId: String,
        pageNumber: Int
    ): Result<ProductSearchResult> {
        return try {
            // size is not passed, so the API default of 20 applies. This matches the 20-item
            // threshold in GenericPagingSource.
            val productListEntity = productSearchApi.getProductList(
                body = searchParams,
                storeId = storeId,
                sortOption = sortOrder,
                page = pageNumber,
                locale = environment.locale
            )
            if (productListEntity.isSuccess && (productListEntity.responseData != null)) {
                Result.Success(
                    data = productListMapper.map(productListEntity.responseData!!)
                )
            } else {
                // errorCode falls back to "DEFAULT_ERROR". The message takes the first entry of
                // messages, then the error, then "Error string". For example, error "E1" with no
                // messages gives code E1 and message E1.
                Result.Error(
                    error = ApiError(
                        errorCode = productListEntity.error ?: "DEFAULT_ERROR",
                        errorMessage = productListEntity.messages?.firstOrNull() ?: productListEntity.error
                        ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }

    override suspend fun getProductDetails(productId: String, storeId: String): Result<Product> {
        return try {
            // Unlike the search call, this call sends no locale.
            val productResponseEntity: MozComResponseEntity<ProductResponse> =
                productSearchApi.getProductDetails(productId, storeId)
            if (productResponseEntity.isSuccess && (productResponseEntity.responseData != null)) {
                return Result.Success(
                    data = productDetailsMapper.map(productResponseEntity.responseData!!)
                )
            } else {
                // Uses the same fallback order for code and message as getProducts.
                return Result.Error(
                    error = ApiError(
                        errorCode = productResponseEntity.error ?: "DEFAULT_ERROR",
                        errorMessage = productResponseEntity.messages?.firstOrNull()
                            ?: productResponseEntity.error
                            ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }

}
