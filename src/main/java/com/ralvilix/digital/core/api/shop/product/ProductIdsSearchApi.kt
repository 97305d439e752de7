/*
 * Fetches several products in one request by joining their ids into a parenthesized list. It
 * converts each returned entry to a ProductDetail and passes the list to onFetchedProducts. Errors
 * go to onError, and null or empty data still produces a call with an empty list. Subclasses must
 * implement onFetchedProducts.
 */
package com.ralvilix.digital.core.api.shop.product

import android.content.Context
import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.product.ProductDetail
import com.ralvilix.digital.core.util.DataCaching

abstract class ProductIdsSearchApi(context: Context, _idList: ArrayList<String>) : ShopApi(context) {

    private val idList: ArrayList<String> = _idList

    /**
     * joinToString separates ids with a comma and a space, then every space is removed, so ids
     * "12" and "3 4" become "12,34".
     */
    private val productIdList: String
        get() = idList.joinToString { it }.replace(" ", "")

    override fun getAPIName(): String {
        return "products/$query"
    }

    override fun getQuery(): String {
        // Wraps the ids in parentheses, for example "(12,34)"; an empty list gives "()".
        return "(${productIdList})"
    }

    @Suppress("UNCHECKED_CAST")
    override fun getReturnDataType(): Class<Any> {
        return ProductIdsSearchResult::class.java as Class<Any>
    }

    override fun getToken(): String {
        return DataCaching(context).token
    }

    override fun getAPIParams(): String {
        return "expand=images,variations,availability,prices,options,promotions"
    }

    /**
     * When data is null or empty, onFetchedProducts is called with an empty list.
     */
    override fun onResult(item: Any?) {
        if (item != null) {
            onFetchedProducts(ArrayList())
        }
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is Error) {
            onError(anObject.message)
        } else if (anObject is ProductIdsSearchResult) {
            val result: ProductIdsSearchResult = anObject
            if (result.data == null || result.data.isEmpty()) {
                onFetchedProducts(ArrayList())
            } else {
                val products = ArrayList<ProductDetail>()
                for (data in result.data) {
                    // Each entry is cast to a string map, and the products keep the order of the
                    // response.
                    products.add(ProductDetail(data as (Map<String, String>)))
                }
                onFetchedProducts(products)
            }
        } else {
            onError("Response not found!")
        }
    }

    abstract fun onFetchedProducts(products: ArrayList<ProductDetail>)

}
