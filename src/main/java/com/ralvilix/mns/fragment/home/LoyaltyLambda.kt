package com.ralvilix.mns.fragment.home

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotsGenerator

class LoyaltyLambda(
    private val outer: SubscribeDataLambda,
    private val profile: Profile
) : (Loyalty) -> Unit {
    override fun invoke(slotsViewModels: Loyalty) {
        // view!! throws if the fragment has no view, so this must run only while the view exists.
        val slotGenerator = outer.outer.outer.outer.view!!
            .findViewById<SlotsGenerator>(R.id.slotGenerator)
        slotGenerator.bindSlots(
            outer.outer.list,
            outer.outer.outer.outer::onAssetClicked, { outer.outer.outer.outer.seAllCategories() },
            outer.outer.outer.outer.authViewModel.guestSessionCreated.value?.peekContent() == SessionType.GUEST,
            outer.configuration,
            profile,
            slotsViewModels,
            LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND,
            { outer.outer.outer.outer.handleVisibleSlot(it) },
            { outer.outer.outer.outer.handleVisibleItem(it) }
        )
        // The slot generator is looked up again here, so this step also needs the view.
        outer.outer.outer.outer.view!!
            .findViewById<SlotsGenerator>(R.id.slotGenerator)
            .buildProductTabActionCallback(
                outer.outer.outer.outer,
                outer.outer.outer.outer,
                { asset, slotType ->
                    outer.outer.outer.outer.onProductTabSelectedCallback(asset, slotType)
                },
                { productTabbedView ->
                    outer.outer.outer.outer.refreshProductList(
                        productTabbedView
                    )
                }
            )
    }
}
