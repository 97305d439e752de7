package com.ralvilix.digital.core.util.analytics.util

import android.os.Bundle
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger

/**
 * Products as the analytics item parameters ("items" holds an array of item bundles).
 */
object FirebaseUtil {

    fun getProductBundle(product: Product): Bundle = Bundle().apply {
        putString("item_id", product.skuId)
        putString("item_name", product.productName)
        putString("item_brand", product.brandName)
        putString("item_category", AppAnalyticsLogger.AnalyticsUtil.getCategoryName(product))
        putDouble("price", product.salePrice)
        putLong("quantity", product.quantitySelected.toLong())
    }

    /** Null for an empty list, so the event goes without parameters. */
    fun getProductsBundle(products: List<Product>): Map<String, Any?>? =
        if (products.isEmpty()) null
        else mapOf("items" to products.map { getProductBundle(it) }.toTypedArray())

    fun getOutOfStockBundleMap(product: Product): Map<String, Any?> = mapOf(
        "OUT_OF_STOCK_ITEM_ID" to product.skuId,
        "OUT_OF_STOCK_ITEM_NAME" to product.productName,
        "items" to arrayOf(getProductBundle(product))
    )
}
