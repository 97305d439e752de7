package com.ralvilix.mns.wishstore

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.mns.fragment.wishlist.ShoppingFragment
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The wishlist tab from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WishlistTabTest {

    private fun shopping(host: AppHost): ShoppingFragment {
        fun walk(fm: FragmentManager): Fragment? =
            fm.fragments.firstOrNull { it is ShoppingFragment } ?: fm.fragments.firstNotNullOfOrNull { walk(it.childFragmentManager) }
        return walk((host.activity as FragmentActivity).supportFragmentManager) as ShoppingFragment
    }

    @Test
    fun emptyFavouritesAndMostOrderedOpenTheShop() = AppHost().use { host ->
        host.launch().expect("Home")
        host.tap("nav_wishlist")
        host.expect("No favourites yet")
        host.tap("Most ordered")
        host.tap("bAction")
        host.expect("Food")
    }

    /** Hearts (the product cards' handler) fill the grid; a product gone from the catalogue is named; remove; move to bag. */
    @Test
    fun heartedProductsFillTheGridThenRemoveAndMoveToBag() = AppHost().use { host ->
        host.launch().expect("Home")
        host.tap("nav_wishlist")
        host.expect("No favourites yet")
        listOf("P100", "P101", "P102").forEach { shopping(host).addToWishlist(mapProduct(it)); host.idle(500) }
        host.backend.delist("P101")
        host.tap("nav_home")
        host.tap("nav_wishlist")
        host.expect("Butter Croissants x4")
        host.tap("OK")
        host.expect("Sourdough Loaf 800g")
        host.expect("Whole Milk 1L")
        assertFalse(host.has("Butter Croissants x4"))
        host.tap("btnRemoveFromWishlist")
        host.idle(1500)
        assertFalse(host.has("Whole Milk 1L"))
        // The product leaves the wishlist only once the returned basket holds it.
        host.tap("btnMoveToBag")
        host.expect("No favourites yet")
    }
}
