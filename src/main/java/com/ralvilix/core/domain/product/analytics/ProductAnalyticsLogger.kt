/*
 * Turns product filter, sort, share and list-view actions into analytics events and hands each to
 * the injected AnalyticsService. Each method builds one event from its arguments and logs it at
 * once, so calls need no particular order and the class keeps no state besides the service and a
 * currency label.
 */
package com.ralvilix.core.domain.product.analytics

import android.content.Context
import com.ralvilix.core.data.product.analytics.ProductEvents
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.events.AppEvents

class ProductAnalyticsLogger(
    private val analyticsService: AnalyticsService,
    context: Context
) {

    /**
     * Resolved from resources once at construction, so the Context itself is not kept as a field.
     */
    private val currency = context.resources.getString(R.string.currency_label)

    fun filterProduct(brand: String, category: String, promotion: String) {
        analyticsService.log(ProductEvents.FilterProduct(brand, category, promotion))
    }

    /**
     * Callers may omit ourSuggestions; it then defaults to the empty string from getEmpty.
     */
    fun sortProduct(priceSort : String, productSort : String, ourSuggestions: String = String.getEmpty()) {
        analyticsService.log(
            ProductEvents.SortProduct(
                priceSort = priceSort,
                productSort = productSort,
                ourSuggestion = ourSuggestions
            )
        )
    }

    /**
     * Of the product, only its skuId goes into the event as the item ID.
     */
    fun shareProduct(shareMethod: String, contentType: String, product: Product){
        analyticsService.log(AppEvents.ShareItem(
            shareMethod = shareMethod,
            contentType = contentType,
            itemID = product.skuId,
        ))
    }

    fun viewProductList( products: List<Product>, selectedProdCategoryID: String){
        analyticsService.log(ProductEvents.ViewProductList(products, selectedProdCategoryID))
    }

}
