/*
 * Converts between JSON objects and OrderResponse by hand. fromJson walks the object's keys and
 * matches each one against a fixed table of names. It passes each value to a per-type adapter that
 * is fetched once from Moshi at construction, then builds the data class from the collected
 * locals. toJson writes the same sixteen keys, in the same order, from an instance. The name table
 * and the when branches in fromJson must stay in step, so adding a field means changing the table,
 * the locals, the branch, the constructor call and the writer together.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.product.model.PriceInfoResponse
import com.ralvilix.core.data.product.model.ProductResponse
import com.ralvilix.core.data.product.model.RemovedItemsResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [OrderResponse]; every field is nullable and unknown names are skipped.
 */
class OrderResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderResponse>() {

    /**
     * Index order is the contract with selectName: currency is 0 and cartErrors is 15, matching
     * the when branches below. Reordering or inserting a name here without renumbering the
     * branches would send values into the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "currency",
        "guestOrder",
        "id",
        "lineItems",
        "orderDate",
        "orderNo",
        "status",
        "shipments",
        "payments",
        "priceInfo",
        "balanceAmountForPayment",
        "minAllowedCartAmount",
        "email",
        "appliedCoupons",
        "removedItems",
        "cartErrors"
    )

    /**
     * This one adapter serves all six string fields (currency, id, orderDate, orderNo, status and
     * email), even though it is labelled currency.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "currency")
    /**
     * javaObjectType asks for the boxed Boolean, so the adapter can return null for a JSON null
     * rather than needing a primitive value.
     */
    private val booleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "guestOrder")
    /**
     * Types.newParameterizedType builds the full List<ProductResponse> type, because the element
     * type of List::class.java alone is erased at runtime; the other list adapters follow the same
     * pattern.
     */
    private val listOfProductResponseAdapter = moshi.adapter<List<ProductResponse>?>(
        Types.newParameterizedType(List::class.java, ProductResponse::class.java),
        emptySet(), "lineItems"
    )
    private val listOfShipmentResponseAdapter = moshi.adapter<List<ShipmentResponse>?>(
        Types.newParameterizedType(List::class.java, ShipmentResponse::class.java),
        emptySet(), "shipments"
    )
    private val listOfPaymentResponseAdapter = moshi.adapter<List<PaymentResponse>?>(
        Types.newParameterizedType(List::class.java, PaymentResponse::class.java),
        emptySet(), "payments"
    )
    private val priceInfoResponseAdapter = moshi.adapter<PriceInfoResponse?>(PriceInfoResponse::class.java, emptySet(), "priceInfoResponse")
    /**
     * The boxed Double adapter is shared by balanceAmountForPayment and minAllowedCartAmount, and
     * like the Boolean one it can return null.
     */
    private val doubleAdapter = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "balanceAmountForPayment")
    private val listOfAppliedCouponResponseAdapter = moshi.adapter<List<AppliedCouponResponse>?>(
        Types.newParameterizedType(List::class.java, AppliedCouponResponse::class.java),
        emptySet(), "appliedCoupons"
    )
    private val listOfRemovedItemsResponseAdapter = moshi.adapter<List<RemovedItemsResponse>?>(
        Types.newParameterizedType(List::class.java, RemovedItemsResponse::class.java),
        emptySet(), "removedItems"
    )
    private val listOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "cartErrors"
    )

    /**
     * Every field starts at null, so an empty object {} or any missing key gives an OrderResponse
     * with those properties null. If a key repeats, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): OrderResponse {
        var currency: String? = null
        var guestOrder: Boolean? = null
        var id: String? = null
        var lineItems: List<ProductResponse>? = null
        var orderDate: String? = null
        var orderNo: String? = null
        var status: String? = null
        var shipments: List<ShipmentResponse>? = null
        var payments: List<PaymentResponse>? = null
        var priceInfo: PriceInfoResponse? = null
        var balanceAmountForPayment: Double? = null
        var minAllowedCartAmount: Double? = null
        var email: String? = null
        var appliedCoupons: List<AppliedCouponResponse>? = null
        var removedItems: List<RemovedItemsResponse>? = null
        var cartErrors: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not in the
            // table. That unknown key is then consumed together with its value so the loop can go
            // on. For example, {"id":"7","foo":[1]} sets id to "7" and skips foo.
            when (reader.selectName(options)) {
                0 -> currency = stringAdapter.fromJson(reader)
                1 -> guestOrder = booleanAdapter.fromJson(reader)
                2 -> id = stringAdapter.fromJson(reader)
                3 -> lineItems = listOfProductResponseAdapter.fromJson(reader)
                4 -> orderDate = stringAdapter.fromJson(reader)
                5 -> orderNo = stringAdapter.fromJson(reader)
                6 -> status = stringAdapter.fromJson(reader)
                7 -> shipments = listOfShipmentResponseAdapter.fromJson(reader)
                8 -> payments = listOfPaymentResponseAdapter.fromJson(reader)
                9 -> priceInfo = priceInfoResponseAdapter.fromJson(reader)
                10 -> balanceAmountForPayment = doubleAdapter.fromJson(reader)
                11 -> minAllowedCartAmount = doubleAdapter.fromJson(reader)
                12 -> email = stringAdapter.fromJson(reader)
                13 -> appliedCoupons = listOfAppliedCouponResponseAdapter.fromJson(reader)
                14 -> removedItems = listOfRemovedItemsResponseAdapter.fromJson(reader)
                15 -> cartErrors = listOfStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // endObject consumes the closing brace, which leaves the reader positioned for whatever
        // encloses this object.
        reader.endObject()

        return OrderResponse(
            currency = currency,
            guestOrder = guestOrder,
            id = id,
            lineItems = lineItems,
            orderDate = orderDate,
            orderNo = orderNo,
            status = status,
            shipments = shipments,
            payments = payments,
            priceInfoResponse = priceInfo,
            balanceAmountForPayment = balanceAmountForPayment,
            minAllowedCartAmount = minAllowedCartAmount,
            email = email,
            appliedCoupons = appliedCoupons,
            removedItems = removedItems,
            cartErrors = cartErrors
        )
    }

    /**
     * Writes all sixteen keys in the fixed order, and a null property goes through its adapter as
     * a JSON null. Whether that name and null pair appears in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: OrderResponse?) {
        // Unlike the individual fields, the top-level value itself must not be null here; callers
        // holding a nullable order need the nullSafe wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency"); stringAdapter.toJson(writer, value.currency)
        writer.name("guestOrder"); booleanAdapter.toJson(writer, value.guestOrder)
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("lineItems"); listOfProductResponseAdapter.toJson(writer, value.lineItems)
        writer.name("orderDate"); stringAdapter.toJson(writer, value.orderDate)
        writer.name("orderNo"); stringAdapter.toJson(writer, value.orderNo)
        writer.name("status"); stringAdapter.toJson(writer, value.status)
        writer.name("shipments"); listOfShipmentResponseAdapter.toJson(writer, value.shipments)
        writer.name("payments"); listOfPaymentResponseAdapter.toJson(writer, value.payments)
        writer.name("priceInfo"); priceInfoResponseAdapter.toJson(writer, value.priceInfoResponse)
        writer.name("balanceAmountForPayment"); doubleAdapter.toJson(writer, value.balanceAmountForPayment)
        writer.name("minAllowedCartAmount"); doubleAdapter.toJson(writer, value.minAllowedCartAmount)
        writer.name("email"); stringAdapter.toJson(writer, value.email)
        writer.name("appliedCoupons"); listOfAppliedCouponResponseAdapter.toJson(writer, value.appliedCoupons)
        writer.name("removedItems"); listOfRemovedItemsResponseAdapter.toJson(writer, value.removedItems)
        writer.name("cartErrors"); listOfStringAdapter.toJson(writer, value.cartErrors)
        writer.endObject()
    }

    /**
     * Identifies the adapter and its target type in debugging output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"OrderResponse"})"
}
