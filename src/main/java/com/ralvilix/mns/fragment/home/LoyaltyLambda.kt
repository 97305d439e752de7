/*
 * Function object that receives the loyalty result and uses it to fill the feed's slot container.
 * The slots, configuration and profile are captured when the object is built, so only the loyalty
 * value arrives at call time. It then registers product-tab callbacks that route back into the
 * fragment.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotsGenerator

class LoyaltyLambda(
    private val fragment: FeedFragment,
    private val slots: List<Slot>,
    private val configuration: Configuration?,
    private val profile: Profile?
) : (Loyalty?) -> Unit {
    override fun invoke(loyalty: Loyalty?) {
        // `view!!` throws if the fragment has no view, so this must run only while the fragment's
        // view exists.
        val slotGenerator = fragment.view!!
            .findViewById<SlotsGenerator>(R.id.slotGenerator)
        // The guest flag is true only when the latest session value equals GUEST; a null value
        // counts as not guest.
        slotGenerator.bindSlots(
            slots,
            fragment::onAssetClicked, { fragment.seAllCategories() },
            fragment.authViewModel.guestSessionCreated.value?.peekContent() == SessionType.GUEST,
            configuration,
            profile,
            loyalty,
            LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND,
            { fragment.handleVisibleSlot(it) },
            { fragment.handleVisibleItem(it) }
        )
        // Looks the container up again after binding and registers the tab callbacks, passing the
        // fragment as both leading arguments.
        fragment.view!!
            .findViewById<SlotsGenerator>(R.id.slotGenerator)
            .buildProductTabActionCallback(
                fragment,
                fragment,
                { asset, slotType ->
                    fragment.onProductTabSelectedCallback(asset, slotType)
                },
                { productTabbedView ->
                    fragment.refreshProductList(
                        productTabbedView
                    )
                }
            )
    }
}
