/*
 * Adapts the fragment's burnLoyaltyPoints to a (String) -> Unit and passes the points text through
 * unchanged.
 */
package com.ralvilix.mns.fragment.checkout

internal class CheckoutFragmentBurnLoyaltyReference(
    private val fragment: CheckoutFragment,
) : (String) -> Unit {

    override fun invoke(points: String) {
        fragment.burnLoyaltyPoints(points)
    }
}
