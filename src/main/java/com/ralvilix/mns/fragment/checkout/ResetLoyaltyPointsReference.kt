/*
 * Exposes CheckoutFragment.resetLoyaltyPoints as a callable taking one String, bound to a given
 * fragment.
 */
package com.ralvilix.mns.fragment.checkout

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ResetLoyaltyPointsReference(fragment: CheckoutFragment) :
    FunctionReferenceImpl(
        1,
        fragment,
        CheckoutFragment::class.java,
        "resetLoyaltyPoints",
        "resetLoyaltyPoints(Ljava/lang/String;)V",
        0
    ), Function1<String, Any?> {
    /**
     * Forwards the string unchanged to the bound fragment's method.
     */
    override fun invoke(p1: String) {
        (receiver as CheckoutFragment).resetLoyaltyPoints(p1)
    }
}
