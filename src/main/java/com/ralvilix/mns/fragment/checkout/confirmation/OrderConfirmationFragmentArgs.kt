/*
 * Converts the confirmation screen's order to and from a Bundle under the key "order", so toBundle
 * and fromBundle must use the same key.
 */
package com.ralvilix.mns.fragment.checkout.confirmation

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.order.model.Order

/** Navigation arguments of the confirmation screen: the placed order (required). */
data class OrderConfirmationFragmentArgs(val order: Order) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("order", order) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderConfirmationFragmentArgs {
            // Sets the class loader so that the stored Order is read with this app's classes.
            bundle.classLoader = OrderConfirmationFragmentArgs::class.java.classLoader
            // A missing key and a null value both end in the exception below.
            val order = bundle.getSerializable("order") as Order?
                ?: throw IllegalArgumentException("Required argument \"order\" is missing or null")
            return OrderConfirmationFragmentArgs(order)
        }
    }
}
