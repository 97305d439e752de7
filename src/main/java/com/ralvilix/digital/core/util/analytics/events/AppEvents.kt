/*
 * Defines each app event as a subclass of AnalyticsEvent whose constructor fixes the event name,
 * builds the parameter map from domain objects and picks the one provider that receives it.
 * Callers build an event and pass it to AnalyticsService.log. AnalyticsManager then routes it by
 * the provider list, and the provider turns the map into a bundle with toBundle. Products become
 * arrays of item bundles through FirebaseUtil. Events needed on both libraries come in pairs, one
 * per provider, each using that library's own names.
 */
package com.ralvilix.digital.core.util.analytics.events

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider.Companion.ANALYTICS_FACEBOOK
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider.Companion.ANALYTICS_FIREBASE
import com.ralvilix.digital.core.util.analytics.util.FirebaseUtil

/**
 * The app-wide events. Standard event and parameter names where the libraries have them.
 */
object AppEvents {
    /**
     * Every event here targets exactly one provider, and these single-element lists are what
     * AnalyticsManager matches against each provider's type.
     */
    private val FIREBASE = listOf(ANALYTICS_FIREBASE)
    private val FACEBOOK = listOf(ANALYTICS_FACEBOOK)

    /**
     * Returns an Array rather than a List because toBundle stores only arrays as parcelable
     * arrays. A List would fall through to the else branch and be sent as its toString.
     */
    private fun items(vararg products: Product) = products.map { FirebaseUtil.getProductBundle(it) }.toTypedArray()

    /**
     * params is null, so toBundle produces an empty bundle and the event carries only its name.
     */
    class LogEmptyEvent(eventName: String) : AnalyticsEvent(eventName, null, FIREBASE)

    class LogFacebookEmptyEvent(eventName: String) : AnalyticsEvent(eventName, null, FACEBOOK)

    class ScreenView(screenName: String, screenClass: String) : AnalyticsEvent(
        "screen_view", mapOf("screen_name" to screenName, "screen_class" to screenClass), FIREBASE
    )

    /**
     * The method parameter is whatever SessionType.toString returns, so a change to that string
     * changes what is reported.
     */
    class LoginEvent(sessionType: SessionType) : AnalyticsEvent("login", mapOf("method" to sessionType.toString()), FIREBASE)

    class SignUpMethod(sessionType: SessionType) : AnalyticsEvent("sign_up", mapOf("method" to sessionType.toString()), FIREBASE)

    /**
     * value is the sale price of a single unit, while the item bundle separately carries
     * quantitySelected.
     */
    class ViewProduct(product: Product, currency: String) : AnalyticsEvent(
        "view_item", mapOf("currency" to currency, "value" to product.salePrice, "items" to items(product)), FIREBASE
    )

    /**
     * The SKU goes in fb_content_id, and _valueToSum is the unit sale price.
     */
    class ViewProductFacebook(product: Product, currency: String) : AnalyticsEvent(
        "fb_mobile_content_view",
        mapOf("fb_content_type" to "product", "fb_content_id" to product.skuId, "fb_currency" to currency, "_valueToSum" to product.salePrice),
        FACEBOOK
    )

    class SelectedItem(product: Product) : AnalyticsEvent("select_item", mapOf("items" to items(product)), FIREBASE)

    class AppMainNavEvent(mainNav: String) : AnalyticsEvent("MAIN_NAV", mapOf("MAIN_NAV_NAME" to mainNav), FIREBASE)

    class PromoNavEvent(promoNav: String) : AnalyticsEvent("PROMO_NAV", mapOf("PROMO_NAV_NAME" to promoNav), FIREBASE)

    /**
     * The flag is passed as a Boolean, which toBundle stores with putBoolean rather than as text.
     */
    class NewsLetterSingUp(enableEmail: Boolean) : AnalyticsEvent("NEWSLETTER_SIGNUP", mapOf("NEWSLETTER_EMAIL" to enableEmail), FIREBASE)

    class Search(query: String, searchType: String) : AnalyticsEvent(
        "search", mapOf("search_term" to query, "SEARCH_TYPE" to searchType), FIREBASE
    )

    class ErrorTypeEvent(errorValue: String, errorMessage: String) : AnalyticsEvent(
        "ERROR_TYPE", mapOf("ERROR_VALUE" to errorValue, "ERROR_MESSAGE" to errorMessage), FIREBASE
    )

    class CampaignInfo(product: Product, source: String, medium: String, campaignName: String, term: String) : AnalyticsEvent(
        "campaign_details",
        mapOf("source" to source, "medium" to medium, "campaign" to campaignName, "term" to term, "items" to items(product)),
        FIREBASE
    )

    /**
     * With no product, items maps to null and toBundle leaves that key out, so the event carries
     * only the promotion fields.
     */
    class ViewPromo(promoUrl: String, promotionName: String, creativeName: String, promotionID: String, product: Product?) : AnalyticsEvent(
        "view_promotion",
        mapOf(
            "promotion_id" to promotionID, "promotion_name" to promotionName, "creative_name" to creativeName,
            "PROMO_URL" to promoUrl, "items" to product?.let { items(it) }
        ),
        FIREBASE
    )

    class SelectPromo(promoUrl: String, promotionName: String, creativeName: String, promotionID: String) : AnalyticsEvent(
        "select_promotion",
        mapOf("promotion_id" to promotionID, "promotion_name" to promotionName, "creative_name" to creativeName, "PROMO_URL" to promoUrl),
        FIREBASE
    )

    class ImageScroll(scrollDirection: String, productSkuId: String) : AnalyticsEvent(
        "IMAGE_SCROLL", mapOf("SCROLL_DIRECTION" to scrollDirection, "item_id" to productSkuId), FIREBASE
    )

    class ShareItem(shareMethod: String, contentType: String, itemID: String) : AnalyticsEvent(
        "share", mapOf("method" to shareMethod, "content_type" to contentType, "item_id" to itemID), FIREBASE
    )

    /**
     * An empty product list still sends an items key, holding an empty array.
     */
    class BeginCheckOut(order: Order, currency: String) : AnalyticsEvent(
        "begin_checkout",
        mapOf("currency" to currency, "value" to order.orderTotal, "items" to items(*order.productList.toTypedArray())),
        FIREBASE
    )

    /**
     * fb_num_items comes from order.numberOfItems, not from the size of the product list.
     */
    class BeginCheckOutFacebook(order: Order, currency: String) : AnalyticsEvent(
        "fb_mobile_initiated_checkout",
        mapOf("fb_num_items" to order.numberOfItems, "fb_currency" to currency, "_valueToSum" to order.orderTotal),
        FACEBOOK
    )

    class AddToCart(product: Product, currency: String) : AnalyticsEvent(
        "add_to_cart", mapOf("currency" to currency, "value" to product.salePrice, "items" to items(product)), FIREBASE
    )

    /**
     * Unlike AddToCart, the value is scaled by quantity: a sale price of 12.5 and a quantity of 3
     * give _valueToSum 37.5.
     */
    class AddtoCardFacebook(product: Product, quantity: Int, currency: String) : AnalyticsEvent(
        "fb_mobile_add_to_cart",
        mapOf(
            "fb_content_type" to "product", "fb_content_id" to product.skuId, "fb_num_items" to quantity,
            "fb_currency" to currency, "_valueToSum" to product.salePrice * quantity
        ),
        FACEBOOK
    )
}
