/*
 * Maps each home-screen slot to a name, a title string resource, a layout, a background colour and
 * a factory for the view that renders it. Each constant returns itself from slotType and may
 * override the layout, colour or view factory; all other values fall back to the shared defaults
 * at the bottom. Each getSlotView call builds a new view and also stores it in the constant's
 * mutable view field, so the last view built for a slot stays reachable from the enum.
 */
package com.ralvilix.mns.component.home

import android.content.Context

import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.presentation.home.components.HorizontalAssetView
import com.ralvilix.digital.mns.R

@Keep
enum class SlotType(
    val slotName: String,
    @StringRes val title: Int,
    var view: SlotView? = null
) : SlotParams {
    CAROUSAL_BANNER("carousel", R.string.carousel_banner) {
        override val slotType: SlotType
            get() = CAROUSAL_BANNER

        override fun getSlotView(context: Context): SlotView =
            BannerView(context, slotType).also { view = it }
    },
    QUICK_LINKS("promoSliders", R.string.quick_links) {
        override val slotType: SlotType
            get() = QUICK_LINKS
    },
    /**
     * Has the same slotName as CAROUSAL_BANNER, so slotName alone does not tell these two apart;
     * it keeps the default horizontal view with its own layout.
     */
    SINGLE_BANNER("carousel", R.string.single_banner) {
        override val slotType: SlotType
            get() = SINGLE_BANNER
        override val assetLayoutRes: Int
            get() = R.layout.list_item_single_banner
    },
    FEATURED_PROMOTIONS("Special offers", R.string.featured_promotions) {
        override val slotType: SlotType
            get() = FEATURED_PROMOTIONS

        override val assetLayoutRes: Int
            get() = R.layout.list_item_featured_promotions

        // The tabbed view is built without assetLayoutRes, so the layout override above is not
        // handed to it here.
        override fun getSlotView(context: Context): SlotView =
            ProductTabbedView(context, slotType).also { view = it }
    },
    FEATURED_CATEGORIES("Popular categories", R.string.featured_categories) {
        override val slotType: SlotType
            get() = FEATURED_CATEGORIES
        override val assetLayoutRes: Int
            get() = R.layout.list_item_featured_category
        override val bgColor: Int
            get() = R.color.featuredCategoryBg
    },
    USP_ICONS("usp icons", R.string.usp_icons) {
        override val slotType: SlotType
            get() = USP_ICONS
    },
    OFFERS_LISTING("offers", R.string.offer_listing) {
        override val slotType: SlotType
            get() = OFFERS_LISTING
        override val assetLayoutRes: Int
            get() = R.layout.list_item_offer_listing
    },
    STATIC_1("static1", R.string.static_1) {
        override val slotType: SlotType
            get() = STATIC_1
    },
    STATIC_2("static2", R.string.static_2) {
        override val slotType: SlotType
            get() = STATIC_2
    },
    STATIC_LOYALTY_REGISTER("loyalty Registration", R.string.static_hk_loyalty_registration) {
        override val slotType: SlotType
            get() = STATIC_LOYALTY_REGISTER

        override fun getSlotView(context: Context): SlotView =
            HomeLoyaltyBannerView(context, slotType = slotType).also { view = it }
    },
    STATIC_LOYALTY_COMPLETE_REGISTRATION(
        "loyalty complete registration",
        R.string.static_hk_loyalty_complete_registration
    ) {
        override val slotType: SlotType
            get() = STATIC_LOYALTY_COMPLETE_REGISTRATION

        override fun getSlotView(context: Context): SlotView =
            HomeLoyaltyBannerView(context, slotType = slotType).also { view = it }
    },;

    /**
     * Default background, overridden only by FEATURED_CATEGORIES.
     */
    override val bgColor: Int
        get() = R.color.homeSlotGeneral
    override val assetLayoutRes: Int
        get() = R.layout.list_item_quick_links

    /**
     * Default view; for example, QUICK_LINKS gets list_item_quick_links and OFFERS_LISTING gets
     * list_item_offer_listing through its own override.
     */
    override fun getSlotView(context: Context): SlotView =
        HorizontalAssetView(context, slotType, assetLayoutRes).also { view = it }
}
