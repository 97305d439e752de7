/*
 * Top-level home fragment with a search bar; nested feed screens reach it through two parent hops
 * to open external links.
 */
package com.ralvilix.mns.fragment.home

import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment
import com.ralvilix.mns.utilities.onStaticLinkSelected

class HomeFragment : SearchBarFragment(R.layout.fragment_home) {
    /**
     * Wraps the title and link in a StaticLink for the nav controller.
     */
    fun openInBrowser(redirectLink: RedirectLink){
        findNavController().onStaticLinkSelected(StaticLink(redirectLink.title, redirectLink.link))
    }
}
