package com.ralvilix.digital.core.api.shop

import android.content.Context

/**
 * Base of the older product requests (ProductDetailApi, ProductIdsSearchApi): the parts of a request
 * its subclasses give. The runner that sent them is not in the tree, and no screen uses these classes.
 */
abstract class ShopApi(protected val context: Context) {
    abstract fun getAPIName(): String
    open fun getQuery(): String = ""
    val query: String @JvmName("queryText") get() = getQuery()
    open fun getReturnDataType(): Class<*>? = null
    open fun getToken(): String = ""
    open fun getAPIParams(): String = ""
    abstract fun onWebServiceLoadedListener(anObject: Any?)
    abstract fun onResult(item: Any?)
    abstract fun onError(message: String)
}
