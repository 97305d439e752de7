/*
 * Exposes the fragment's openPayment as a plain () -> Unit callback.
 */
package com.ralvilix.mns.fragment.checkout

internal class CheckoutFragmentPaymentReference(
    private val fragment: CheckoutFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.openPayment()
    }
}
