/*
 * Single shared callback that accepts an OrderProductView and does nothing with it.
 */
package com.ralvilix.mns.fragment.checkout

import com.ralvilix.core.presentation.order.components.OrderProductView

internal object OrderProductViewHandler : Function1<OrderProductView, Unit> {
    override fun invoke(p1: OrderProductView) = Unit
}
