/*
 * Fulfillment kinds that also carry mutable shipping data.
 */
package com.ralvilix.core.domain.order.model

enum class FulfillmentType : FulfillmentInfo {
    HD,
    CNC,
    NONE;

    /**
     * Each constant is a singleton, so these values are shared everywhere, and reading a lateinit
     * before it is assigned throws.
     */
    override lateinit var shippingMethod: String

    override var details: Any? = null

    override lateinit var shipmentId: String
}
