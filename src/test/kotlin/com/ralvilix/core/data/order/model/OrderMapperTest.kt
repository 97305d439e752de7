/*
 * Parses order JSON with Moshi and maps it with OrderMapper.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.AppBrand
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/** OrderMapper on the backend's order JSON, as a page of the order history maps it. */
class OrderMapperTest {
    private val adapter = Moshi.Builder().build().adapter(OrderResponse::class.java)
    private val mapper = OrderMapper(AppBrand.MNS_FOOD)

    private fun order(json: String) = mapper.map(adapter.fromJson(json)!!)

    /**
     * Builds an order with one HD shipment whose Processing and Delivered events fall on the given
     * day, which also serves as its order number.
     */
    private fun delivered(day: String) = order("""{"orderNo":"$day","shipments":[{"fulfilmentType":"HD","history":[
        {"status":"Processing","date":"$day"},{"status":"Delivered","date":"$day"}]}]}""")

    @Test
    fun eachMappedOrderKeepsItsOwnTimelineDates() {
        // A second order is mapped after the first, and the first must keep its own three timeline
        // dates, with the middle step having none.
        val first = delivered("2024-06-01")
        delivered("2024-07-01")
        assertEquals(listOf("2024-06-01", null, "2024-06-01"), first.shippingStatusList.map { it.date })
    }

    @Test
    fun anOrderWithRemovedItemsCanBeSerialized() {
        val order = order("""{"orderNo":"B1","removedItems":[{"productId":"P1","skuId":"S1","quantity":2}]}""")
        // writeObject throws if anything reachable from the order is not Serializable.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(order)
        assertEquals("P1", order.removedItemsList!!.single().productId)
    }
}
