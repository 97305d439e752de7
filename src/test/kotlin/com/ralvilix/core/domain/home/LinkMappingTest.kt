/*
 * Maps LinkResponse values with ContentMapper into redirect pages and checks the page type, params
 * and title.
 */
package com.ralvilix.core.domain.home

import com.ralvilix.core.data.home.model.LinkResponse
import com.ralvilix.core.data.search.model.ContentMapper
import com.ralvilix.core.domain.home.model.RedirectPage
import org.junit.Assert.assertEquals
import org.junit.Test

class LinkMappingTest {

    @Test
    fun aResolvedLinkNamesItsPageAndKeepsItsParams() {
        // The password-reset path maps to RESET_PASSWORD, with its token param and title kept.
        val reset = ContentMapper().map(LinkResponse("/password-reset", mapOf("token" to "t1"), "Internal", "Reset"))
        assertEquals(RedirectPage.RESET_PASSWORD, reset.type)
        assertEquals("t1", reset.params["token"])
        assertEquals("Reset", reset.title)
        // An external answer stays external even when its path looks like an app page.
        assertEquals(RedirectPage.EXTERNAL, ContentMapper().map(LinkResponse("http://h/product-list", null, "External")).type)
        // An Internal link whose path matches no known page also falls back to EXTERNAL.
        assertEquals(RedirectPage.EXTERNAL, ContentMapper().map(LinkResponse("/unknown", null, "Internal")).type)
    }
}
