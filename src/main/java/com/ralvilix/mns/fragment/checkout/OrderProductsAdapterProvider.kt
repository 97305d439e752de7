/*
 * Obtains an OrderProductsAdapter from Koin through the ComponentCallbacks extension, only when
 * invoke is called.
 */
package com.ralvilix.mns.fragment.checkout

import android.content.ComponentCallbacks
import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class OrderProductsAdapterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<OrderProductsAdapter> {
    /**
     * The Koin module definition decides whether repeated calls return one adapter or new ones.
     */
    override fun invoke(): OrderProductsAdapter =
        callbacks.getKoin().get(OrderProductsAdapter::class, qualifier, parameters)
}
