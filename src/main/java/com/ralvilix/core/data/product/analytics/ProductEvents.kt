/*
 * Defines the product-related analytics events; each nested class is an AnalyticsEvent given a
 * fixed event name, a parameter map built from its constructor arguments, and a provider list that
 * holds only Firebase.
 */
package com.ralvilix.core.data.product.analytics

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.util.FirebaseUtil

object ProductEvents {


    class FilterProduct(
        brand: String, category: String, promotion: String
    ) : AnalyticsEvent(
        "FILTER", mapOf(
            "FILTER_BRAND" to brand,
            "FILTER_CATEGORY" to category,
            "FILTER_PROMOTION" to promotion
        ), listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    /**
     * When ourSuggestion is omitted it falls back to String.getEmpty(), so the OUR_SUGGESTIONS key
     * is present in every sort event.
     */
    class SortProduct(
        priceSort: String, productSort: String, ourSuggestion: String = String.getEmpty()
    ) : AnalyticsEvent(
        "SORT", mapOf(
            "PRICE_SORT" to priceSort,
            "PRODUCT_SORT" to productSort,
            "OUR_SUGGESTIONS" to ourSuggestion
        ), listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class ProductCategoryNavEvent(category: String) : AnalyticsEvent(
        "CATEGORY_NAV", mapOf("CATEGORY_NAV_NAME" to category), listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class ProductSubCategoryNavEvent(subCat: String) : AnalyticsEvent(
        "SUB_CATEGORY_NAV",
        mapOf("SUB_CATEGORY_NAV_NAME" to subCat),
        listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )


    class OutOfStockEvent(
        product: Product
    ) : AnalyticsEvent(
        "OUT_OF_STOCK_ITEM",
        FirebaseUtil.getOutOfStockBundleMap(product),
        listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    /**
     * Starts from the products bundle and, when it is non-null, copies it into a mutable map
     * before adding list keys; if getProductsBundle returns null, the safe calls pass null as the
     * parameters and none of the keys below are added.
     */
    class ViewProductList(product: List<Product>, selectedCatId: String) : AnalyticsEvent(
        "view_item_list",
        FirebaseUtil.getProductsBundle(product)?.toMutableMap()?.apply {
            /**
             * put replaces any same-named key from the bundle; item_list_name and item_category
             * both come from the same category-name lookup of selectedCatId, while item_list_id
             * keeps the raw id.
             */
            put("item_list_name", AppAnalyticsLogger.AnalyticsUtil.getCategoryName(selectedCatId))
            put("item_list_id", selectedCatId)
            put("item_category", AppAnalyticsLogger.AnalyticsUtil.getCategoryName(selectedCatId))
            put("TYPE", "PLP")
        },
        listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

}
