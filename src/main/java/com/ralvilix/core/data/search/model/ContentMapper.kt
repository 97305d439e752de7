/*
 * Turns a resolved link response into a RedirectLink, choosing the page from the link's type and
 * url and keeping the raw type string alongside.
 */
package com.ralvilix.core.data.search.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.home.model.LinkResponse
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage

/**
 * A resolved link: "External" stays EXTERNAL (opened in the browser); an internal url names its
 * page by RedirectPage.link.
 */
class ContentMapper : ModelMapper<LinkResponse, RedirectLink> {
    override fun map(responseModel: LinkResponse): RedirectLink {
        val url = responseModel.url.orEmpty()
        // The type check ignores case, so "external" also selects EXTERNAL. Any other type looks
        // for the page whose link equals the url exactly, and a url that matches no page's link
        // still falls back to EXTERNAL.
        val page = if (responseModel.type.equals("External", true)) RedirectPage.EXTERNAL
        else RedirectPage.values().firstOrNull { it.link == url } ?: RedirectPage.EXTERNAL
        // imageUrl is always null here, and params default to empty when absent.
        return RedirectLink(
            title = responseModel.title.orEmpty(),
            imageUrl = null,
            type = page,
            link = url,
            params = responseModel.params.orEmpty(),
            internalExternalType = responseModel.type
        )
    }
}
