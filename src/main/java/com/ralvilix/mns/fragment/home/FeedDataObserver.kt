/*
 * Observes the feed slot list and, on every update, re-registers a chain of LiveData observers on
 * the host FeedFragment's view lifecycle. When a configuration arrives, it subscribes to profile
 * events. Each profile event then subscribes to loyalty events with a LoyaltyLambda built from the
 * latest feed, configuration and profile. Alongside this, redirect links go to the browser or
 * in-app navigation, categories are loaded, and product search results are bound into the slot
 * generator view. Each subscription is removed before it is added again, so repeated updates do
 * not stack observers.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.Observer
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.digital.core.util.event.onEvent
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotsGenerator

/**
 * Holds no state of its own; every step reads view models and views through the fragment it was
 * built with.
 */
class FeedDataObserver(private val fragment: FeedFragment) : Observer<List<Slot>?> {

    /**
     * Each feed update hides progress and then wires the other observers to the view lifecycle.
     * The feed list is bound once config, a profile event and a loyalty event have arrived.
     */
    override fun onChanged(t: List<Slot>?) {
        fragment.hideProgress()
        // Dropping the old observers first keeps a single configuration observer per view
        // lifecycle, even after many feed updates.
        fragment.configViewModel.configuration.removeObservers(fragment.viewLifecycleOwner)
        fragment.configViewModel.configuration.observe(fragment.viewLifecycleOwner, object : Observer<Configuration> {
            override
            fun onChanged(configuration: Configuration) {
                fragment.accountViewModel.profile.removeObservers(fragment.viewLifecycleOwner)
                fragment.loyaltyViewModel.loyalty.removeObservers(fragment.viewLifecycleOwner)
                fragment.accountViewModel.profile.observe(fragment.viewLifecycleOwner, onEvent(object : (Profile?) -> Unit {
                    override
                    fun invoke(profile: Profile?) {
                        fragment.loyaltyViewModel.loyalty.removeObservers(fragment.viewLifecycleOwner)
                        // This is re-registered on each profile event so the loyalty handler
                        // captures the newest profile; a null feed list is passed on as an empty
                        // list.
                        fragment.loyaltyViewModel.loyalty.observe(fragment.viewLifecycleOwner, onEvent(LoyaltyLambda(fragment, t.orEmpty(), configuration, profile)))
                    }
                }))
                // Trigger loading of profile and loyalty data
                fragment.accountViewModel.getProfile()
                fragment.loyaltyViewModel.getLoyalty()
            }
        })
        fragment.contentViewModel.redirectLink.removeObservers(fragment.viewLifecycleOwner)
        fragment.contentViewModel.redirectLink.observe(fragment.viewLifecycleOwner, object : Observer<RedirectLink?> {
            override
            // Here t is the redirect link, which shadows the feed list of the outer onChanged.
            fun onChanged(t: RedirectLink?) {
                t?.let {  redirectLink ->
                    if (redirectLink.type == RedirectPage.EXTERNAL){
                        (fragment.parentFragment?.parentFragment as? HomeFragment)?.openInBrowser(redirectLink)
                    }else{
                        fragment.onRedirectPage(redirectLink)
                    }
                    // Runs after either branch, and only for a non-null link.
                    fragment.contentViewModel.resetContent()
                }
            }
        })

        fragment.loadCategories()

        fragment.productsViewModel.productSearchResult.removeObservers(fragment.viewLifecycleOwner)
        fragment.productsViewModel.productSearchResult.observe(fragment.viewLifecycleOwner, object : Observer<ProductSearchResult> {
            override
            fun onChanged(result: ProductSearchResult) {
                // view!! throws if the fragment's view is already gone when a result arrives.
                fragment.view!!.findViewById<SlotsGenerator>(R.id.slotGenerator)
                    .bindProducts(result.productList)

            }
        })
    }
}
