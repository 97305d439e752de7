/*
 * Round-trips one order line through Moshi: unknown keys are ignored, absent seqNumber and storeId
 * come out as null, and a line without skuId makes fromJson throw JsonDataException.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class OrderItemJsonTest {
    private val adapter = Moshi.Builder().build().adapter(OrderItem::class.java)

    @Test
    fun readsAndWritesAnOrderLine() {
        val item = adapter.fromJson("""{"productId":"p1","skuId":"s1","quantity":3,"unknown":true}""")!!
        assertEquals(OrderItem("p1", "s1", quantity = 3), item)
        assertEquals("""{"productId":"p1","skuId":"s1","quantity":3,"seqNumber":null,"storeId":null}""",
            adapter.serializeNulls().toJson(item))
    }

    @Test(expected = JsonDataException::class)
    fun refusesALineWithoutSku() {
        adapter.fromJson("""{"productId":"p1"}""")
    }
}
