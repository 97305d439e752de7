package com.ralvilix.core.domain.order.model

/** What a fulfilment choice carries: the shipping method, its details (Address or Store) and the shipment. */
interface FulfillmentInfo {
    var shippingMethod: String
    var details: Any?
    var shipmentId: String
}
