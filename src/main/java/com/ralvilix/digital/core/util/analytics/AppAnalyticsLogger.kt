/*
 * Turns app actions such as screen views, logins, product views, promos, searches and errors into
 * event objects for AnalyticsService.log, and user attributes into AppProperty values for
 * setUserProperty. The nested AnalyticsUtil companion holds state shared by every instance: the
 * current category navigation path and a flat map from category id to category node, built from
 * the category tree. The two category navigation events read that path, so callers must set it
 * before logging them. Category names are only found after createCategoryMap has filled the map.
 */
package com.ralvilix.digital.core.util.analytics

import android.content.Context
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.product.analytics.ProductEvents
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.events.AppEvents
import com.ralvilix.digital.core.util.analytics.property.AppProperty
import com.orhanobut.logger.Logger

class AppAnalyticsLogger(
    private val analyticsService: AnalyticsService,
    private val context: Context
) {
    /**
     * Read from resources once, when the logger is built, and reused by every productView call.
     */
    private val currency = context.resources.getString(R.string.currency_label)

    fun logAppReviewEvent(eventName: String) {
        analyticsService.log(AppEvents.LogEmptyEvent(eventName))
    }

    fun logScreenEvent(screenName: String, screenClass: String) {
        analyticsService.log(AppEvents.ScreenView(screenName, screenClass))
    }

    /**
     * Sets the login-status user property before the login event is logged, and treats every
     * session type other than GUEST as "logged-in".
     */
    fun loginEvent(sessionType: SessionType) {
        if (sessionType == SessionType.GUEST) {
            loginStatus("guest")
        } else {
            loginStatus("logged-in")
        }
        analyticsService.log(AppEvents.LoginEvent(sessionType))
    }

    fun logSignUpMethod(sessionType: SessionType) {
        analyticsService.log(AppEvents.SignUpMethod(sessionType))
    }

    /**
     * Each product view sends two events: a standard one and a Facebook one, both carrying the
     * currency label.
     */
    fun productView(product: Product) {
        analyticsService.log(AppEvents.ViewProduct(product, currency))
        analyticsService.log(AppEvents.ViewProductFacebook(product, currency))
    }

    /**
     * Does nothing unless item is a Product. An out-of-stock product also overwrites the
     * OutOfStock user property with its name and logs an OutOfStockEvent.
     */
    fun selectContent(item: Any){

        if(item is Product) {
            analyticsService.log(AppEvents.SelectedItem(item))
            if(item.stockType == StockType.OutOfStock)
            {
                analyticsService.setUserProperty(AppProperty.OutOfStock(item.productName))
                analyticsService.log(ProductEvents.OutOfStockEvent(item))
            }
        }
    }

    fun logMainNavigation(man_nav: String) {
        analyticsService.log(AppEvents.AppMainNavEvent(man_nav))
    }

    fun logPromoNav(promo_nav: String) {
        analyticsService.log(AppEvents.PromoNavEvent(promo_nav))
    }

    /**
     * Sends the shared PRODUCT_CAT as it stands, so it must be set first; an unset value goes out
     * as an empty string.
     */
    fun productCategoryNavEvent(){
        analyticsService.log(ProductEvents.ProductCategoryNavEvent(AnalyticsUtil.PRODUCT_CAT))
    }
    /**
     * Sends the joined path from getSubCategory; for example, "Food" and "Fruit" with no third
     * level give "Food:Fruit".
     */
    fun productSubCatNavEvent(){
        analyticsService.log(ProductEvents.ProductSubCategoryNavEvent(AnalyticsUtil.getSubCategory()))
    }

    fun logNewsLetter(enableEmail: Boolean) {
        analyticsService.log(AppEvents.NewsLetterSingUp(enableEmail))
    }

    fun logSearchTerm(query: String, searchType: String){
        analyticsService.log(AppEvents.Search(query, searchType))
    }

    fun setlocale(locale: String) {
        analyticsService.setUserProperty(AppProperty.Locale(locale))
    }

    fun setUserId(userID: String) {
        analyticsService.setUserProperty(AppProperty.UserID(userID))
    }

    fun loginStatus(loginStatus: String) {
        analyticsService.setUserProperty(AppProperty.LoginStatus(loginStatus))
    }

    fun setPaymentMethod(paymentMethod: String) {
        analyticsService.setUserProperty(AppProperty.PaymentMethod(paymentMethod))
    }

    /**
     * Maps HD to "home delivery" and CNC to "store collect"; any other fulfillment type is sent as
     * "NA".
     */
    fun setShippingMethod(shippingMethod: FulfillmentType) {
        val shipMethod: String = when (shippingMethod) {
            FulfillmentType.HD -> {
                "home delivery"
            }
            FulfillmentType.CNC -> {
                "store collect"
            }
            else ->
            {
                "NA"
            }
        }
        analyticsService.setUserProperty(AppProperty.ShippingMethod(shipMethod))
    }

    fun setStoreName(storeName: String) {
        analyticsService.setUserProperty(AppProperty.StoreName(storeName))
    }

    fun setOutOfStock(outOfStock: String) {
        analyticsService.setUserProperty(AppProperty.OutOfStock(outOfStock))
    }

    fun setLoyaltyPoints(loyaltyPoints: String) {
        analyticsService.setUserProperty(AppProperty.LoyaltyPoints(loyaltyPoints))
    }

    fun setSelectedDeliverySlot(slot: String) {
        analyticsService.setUserProperty(AppProperty.DeliverySlot(slot))
    }
    fun logErrorType(errorValue: String, errorMessage: String) {
        analyticsService.log(AppEvents.ErrorTypeEvent(errorValue,errorMessage))
    }

    fun campaignInfo(
         product: Product,
         source: String,
         medium: String,
         campaignName: String,
         term: String
    ) {
        analyticsService.log(AppEvents.CampaignInfo(product, source, medium, campaignName, term))
    }

    /**
     * item is untyped; the safe cast passes it on only when it is a Product, and otherwise passes
     * null.
     */
    fun viewPromo(
        promoUrl: String,
        promotionName: String,
        creativeName: String,
        promotionID: String,
        item:Any? = null
    ) {
        analyticsService.log(AppEvents.ViewPromo(promoUrl, promotionName, creativeName, promotionID,item as? Product))
    }

    fun selectPromo(
        promoUrl: String,
        promotionName: String,
        creativeName: String,
        promotionID: String
    ) {
        analyticsService.log(AppEvents.SelectPromo(promoUrl, promotionName, creativeName, promotionID))
    }

    fun imageScroll(
        scrollDirection: String,
        product_sku_id: String
    ) {
        analyticsService.log(AppEvents.ImageScroll(scrollDirection, product_sku_id))
    }

    /**
     * Logs the same named event twice: once as a plain event and once as a Facebook event.
     */
    fun logLoyaltyEvent(eventName: String) {
        analyticsService.log(AppEvents.LogEmptyEvent(eventName))
        analyticsService.log(AppEvents.LogFacebookEmptyEvent(eventName))
    }

    /**
     * Its state lives in the companion object, so every logger instance shares the same path and
     * map.
     */
    class AnalyticsUtil {
        /**
         * A category node that links to its parent node, so a subcategory can reach the categories
         * above it.
         */
        data class ProductCategory(
            val categoryId: String,
            var categoryName: String,
            var parentCategory: ProductCategory? = null
        )
        companion object {
            var PRODUCT_CAT: String = String.empty
            var PRODUCT_SUB_CAT: String = String.empty
            var PRODUCT_SUB_CAT_2: String = String.empty
            /**
             * Filled by createCategoryMap. A repeated id overwrites the earlier entry, and entries
             * are never removed.
             */
            var mapCategories = mutableMapOf<String, ProductCategory>()

            private val SUB_CAT_SEPERATOR: String = ":"
            /**
             * Returns the stored name for an id that is in the map and "NA" for any other id.
             */
            fun getCategoryName(categoryID: String): String? {
                return if(mapCategories.containsKey(categoryID))mapCategories.get(categoryID)?.categoryName else "NA"
            }

            /**
             * Uses only the first of the product's parent categories; a null or empty list gives
             * "NA".
             */
            fun getCategoryName(product: Product): String?{
                val list = product.parentCategories
                return if(list?.isNotEmpty() == true) getCategoryName(list.first().safeGet()) else "NA"
            }

            fun getSUB_CAT_SEPERATOR(): String {
                return SUB_CAT_SEPERATOR
            }

            /**
             * Clears all three levels of the path, while resetSubCat below keeps the top category.
             */
            fun resetCategoryNav() {
                PRODUCT_CAT =String.empty
                PRODUCT_SUB_CAT =String.empty
                PRODUCT_SUB_CAT_2 =String.empty
            }

            fun resetSubCat() {
                PRODUCT_SUB_CAT =String.empty
                PRODUCT_SUB_CAT_2 =String.empty
            }

            /**
             * With PRODUCT_CAT "Food", PRODUCT_SUB_CAT "Fruit" and PRODUCT_SUB_CAT_2 "Apples",
             * this gives "Food:Fruit:Apples". The first separator is always added, so an empty sub
             * category gives "Food:".
             */
            fun getSubCategory(): String {
                return PRODUCT_CAT + SUB_CAT_SEPERATOR +
                        PRODUCT_SUB_CAT + (if (PRODUCT_SUB_CAT_2.isNotEmpty()) SUB_CAT_SEPERATOR + PRODUCT_SUB_CAT_2 else String.empty)
            }

            /**
             * Passes each top-level category to the private recursive overload. The map is not
             * cleared first, so entries from earlier calls stay, and a null list still logs the
             * current map.
             */
            fun createCategoryMap(categoryist: List<Category>?) {
                categoryist?.let { catList ->
                    catList.forEach { category ->
                        getCategoryName(category)
                    }
                }
                Logger.d("mapCategories = " + mapCategories)
            }

            // Adds the category and, recursively, all its subcategories to mapCategories
            private fun getCategoryName(category: Category, parentCategory:ProductCategory? = null) {
                // Top-level categories get a null parent, and each subcategory links to the node
                // made one level up.
                val cat = ProductCategory(category.categoryId, category.categoryName, parentCategory)
                // Stored before its subcategories are visited, so a parent is always in the map
                // before its children.
                mapCategories[category.categoryId] = cat
                category.subCategories?.let { catList ->
                    catList.forEach { c ->
                       getCategoryName(c,cat)
                    }
                }

            }
        }
    }
}
