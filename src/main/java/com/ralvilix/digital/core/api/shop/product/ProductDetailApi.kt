/*
 * Fetches one product by using the query as its id and asks for images, variations, availability,
 * prices, options and promotions in the same response. Subclasses receive either a ProductDetail
 * through onResult or a message through onError.
 */
package com.ralvilix.digital.core.api.shop.product

import android.content.Context
import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.product.ProductDetail
import com.ralvilix.digital.core.util.DataCaching
import java.net.URLEncoder

abstract class ProductDetailApi(context: Context) : ShopApi(context) {

    override fun getAPIName(): String {
        // Encoding keeps spaces or slashes in the query inside one path segment.
        return "products/" + URLEncoder.encode(query, "utf-8")
    }

    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }

    override fun getToken(): String {
        return DataCaching(context).token
    }

    override fun getAPIParams(): String {
        return "expand=images,variations,availability,prices,options,promotions"
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is Error) {
            onError(anObject.message)
        } else if (anObject is Any) {
            // Every non-null response that is not an Error is cast to a string map, so only null
            // reaches the final branch.
            onResult(ProductDetail(anObject as (Map<String, String>)))
        } else {
            onError("Response not found!")
        }
    }

}
