/*
 * Exposes the fragment's openLoyaltyInfoDialog as a plain () -> Unit callback.
 */
package com.ralvilix.mns.fragment.checkout

internal class CheckoutFragmentLoyaltyInfoReference(
    private val fragment: CheckoutFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.openLoyaltyInfoDialog()
    }
}
