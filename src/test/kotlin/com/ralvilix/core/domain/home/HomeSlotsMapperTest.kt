/*
 * Maps three slot responses with HomeSlotsMapper and checks slot types, titles, asset positions
 * and link pages.
 */
package com.ralvilix.core.domain.home

import com.ralvilix.core.data.home.model.AssetResponse
import com.ralvilix.core.data.home.model.LinkResponse
import com.ralvilix.core.data.home.model.SlotResponse
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.mns.component.home.SlotType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HomeSlotsMapperTest {

    /**
     * An asset whose Internal link carries id 1, or that has no link when url is null.
     */
    private fun asset(url: String?) = AssetResponse("/i.png", "t", null, url?.let { LinkResponse(it, mapOf("id" to "1"), "Internal") })

    @Test
    fun unknownSlotsAreDroppedAndEachAssetKeepsItsSlotsPlaceInTheResponse() {
        val slots = HomeSlotsMapper().map(listOf(
            SlotResponse("a", "QUICK_LINKS", null, listOf(asset("/product-list"), asset(null))),
            SlotResponse("b", "NEW_KIND", "x", listOf(asset("/loyalty"))),
            SlotResponse("c", "OFFERS_LISTING", "Offers", listOf(asset("/product"), asset("/register"), asset("/about")))
        ))
        assertEquals(listOf(SlotType.QUICK_LINKS, SlotType.OFFERS_LISTING), slots.map { it.slotType })
        assertEquals(listOf("", "Offers"), slots.map { it.title })
        // The third response slot sits at index 2, and each of its assets keeps 2 even though the
        // unknown slot before it was dropped.
        assertEquals(listOf(2, 2, 2), slots[1].assetList.map { it.slotPosition })
        assertEquals(RedirectPage.PLP, slots[0].assetList[0].redirectLink!!.type)
        assertNull(slots[0].assetList[1].redirectLink)
        // The product, register and about paths become PDP, SIGN_UP and EXTERNAL.
        assertEquals(listOf(RedirectPage.PDP, RedirectPage.SIGN_UP, RedirectPage.EXTERNAL),
            slots[1].assetList.map { it.redirectLink!!.type })
        assertEquals("1", slots[1].assetList[0].redirectLink!!.params["id"])
    }
}
