package com.ralvilix.core.domain.order.model

import java.io.Serializable

/**
 * A step of an order's shipping timeline; date is set when the step is reached. Each step below is
 * a new instance, so the dates set for one order never show in another's timeline. Steps compare
 * by their value, as enum constants did.
 */
data class ShippingStatus private constructor(val value: String) : Serializable {
    var date: String? = null

    companion object {
        val CONFIRMED get() = ShippingStatus("Order confirmed")
        val HANDED_TO_COURIER get() = ShippingStatus("Handed to courier")
        val DELIVERED get() = ShippingStatus("Delivered")
        val READY_FOR_COLLECTION get() = ShippingStatus("Ready for collection")
        val COLLECTED get() = ShippingStatus("Collected")
        val CANCELLED get() = ShippingStatus("Cancelled")
        val RETURN_INIT get() = ShippingStatus("Return initiated")
        val RETURN_COMPLETED get() = ShippingStatus("Return completed")
        val EMPTY get() = ShippingStatus("")
    }
}
