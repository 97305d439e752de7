/*
 * Wraps CheckoutFragment.openLoyaltyInfoDialog as a no-argument callable bound to one fragment
 * instance.
 */
package com.ralvilix.mns.fragment.checkout

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0, the bound receiver and the JVM signature ()V describe the referenced method.
 */
internal class OpenLoyaltyInfoDialogReference(fragment: CheckoutFragment) :
    FunctionReferenceImpl(
        0,
        fragment,
        CheckoutFragment::class.java,
        "openLoyaltyInfoDialog",
        "openLoyaltyInfoDialog()V",
        0
    ), Function0<Any?> {
    override fun invoke() {
        (receiver as CheckoutFragment).openLoyaltyInfoDialog()
    }
}
