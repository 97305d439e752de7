package com.ralvilix.mns.wishstore

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvilix.core.presentation.shop.product.components.ProductHeaderView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import com.ralvilix.mns.start.firstStart
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The wishlist tab from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WishlistTabTest {

    @Test
    fun emptyFavouritesAndMostOrderedOpenTheShop() = AppHost().use { host ->
        host.firstStart().expect("Home")
        host.tap("nav_wishlist")
        host.expect("No favourites yet")
        host.tap("Most ordered")
        host.tap("bAction")
        host.expect("Food")
    }

    /** Taps the heart on the product card named [name]. */
    private fun heart(host: AppHost, name: String) {
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == name) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var card = find(host.activity.window.decorView)
        while (card !is ProductHeaderView) card = card!!.parent as View
        card.findViewById<View>(R.id.cbWishlistBtn).performClick()
        host.idle(800)
    }

    /** Hearts on listing cards fill the grid; a product gone from the catalogue is named; remove; move to bag. */
    @Test
    fun heartedProductsFillTheGridThenDroppedRemoveAndMove() = AppHost().use { host ->
        host.firstStart().expect("Home")
        host.tap("nav_shop")
        host.tap("Food")
        host.tap("Bakery")
        host.expect("Butter Croissants x4")
        heart(host, "Butter Croissants x4")
        heart(host, "Sourdough Loaf 800g")
        host.back()
        host.tap("Dairy & Eggs")
        host.expect("Whole Milk 1L")
        heart(host, "Whole Milk 1L")
        host.backend.delist("P101")
        host.tap("nav_wishlist")
        host.expect("Butter Croissants x4")
        host.tap("OK")
        host.expect("Sourdough Loaf 800g")
        assertTrue(host.has("Whole Milk 1L") && !host.has("Butter Croissants x4"))
        // Add to bag: the product stays in the wishlist.
        host.tap("btnAddToBag")
        assertTrue(host.has("Whole Milk 1L"))
        host.tap("btnRemoveFromWishlist")
        host.idle(1500)
        assertFalse(host.has("Whole Milk 1L"))
        // The product leaves the wishlist only once the returned basket holds it.
        host.tap("btnMoveToBag")
        host.expect("No favourites yet")
    }
}
