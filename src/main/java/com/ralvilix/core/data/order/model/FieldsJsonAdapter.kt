/*
 * Supplies a reusable Moshi adapter base and the order-area adapters built on it. A subclass lists
 * JSON names with their types. From that list the base derives the read options and one delegate
 * adapter per entry, both in list order. So an index means the same field in names, options,
 * adapters, the array given to build and the list returned by values.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * The shape shared by the order area's Moshi adapters (what codegen would write for each class):
 * the JSON names in order, one adapter per name, a constructor call from the read values and the
 * values to write. Unknown names are skipped; a missing name reads as null.
 */
abstract class FieldsJsonAdapter<T>(moshi: Moshi, private val names: List<Pair<String, Type>>) : JsonAdapter<T>() {
    /**
     * Built from the names in list order, so the index selectName returns is the entry's position
     * in names.
     */
    private val options = JsonReader.Options.of(*names.map { it.first }.toTypedArray())
    @Suppress("UNCHECKED_CAST")
    private val adapters = names.map { moshi.adapter<Any?>(it.second) }

    /**
     * Receives one slot per name, null where the name was absent. A cast to a non-null type, as in
     * ShipmentRequestBody or ContactDetails, throws on such a slot, while nullable casts pass the
     * null on.
     */
    abstract fun build(v: Array<Any?>): T
    /**
     * Must give exactly the values of names in the same order, because the write loop pairs value
     * i with names[i] and adapters[i].
     */
    abstract fun values(t: T): List<Any?>

    override fun fromJson(reader: JsonReader): T {
        // If a name repeats in the JSON, the later value overwrites the earlier slot.
        val v = arrayOfNulls<Any?>(names.size)
        reader.beginObject()
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            // A negative index means an unknown name; skipping both the name and its value keeps
            // the reader aligned on the next name.
            if (i < 0) { reader.skipName(); reader.skipValue() } else v[i] = adapters[i].fromJson(reader)
        }
        reader.endObject()
        return build(v)
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        // A null value is written as JSON null rather than throwing.
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        values(value).forEachIndexed { i, x -> writer.name(names[i].first); adapters[i].toJson(writer, x) }
        writer.endObject()
    }

    companion object {
        /**
         * For example, listType(S) describes List<String>, as used for
         * InitPayRequest.paymentTypes.
         */
        fun listType(type: Type): Type = Types.newParameterizedType(List::class.java, type)
        val S: Type = String::class.java
        /**
         * java.lang classes are used because Kotlin's Double::class.java is the primitive double;
         * the boxed types let a slot hold null.
         */
        val D: Type = java.lang.Double::class.java
        val B: Type = java.lang.Boolean::class.java
        val I: Type = Integer::class.java
    }
}

class OrderWithCouponResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<OrderWithCouponResponse>(moshi,
    listOf("order" to OrderResponse::class.java, "coupon" to CouponResponse::class.java)) {
    override fun build(v: Array<Any?>) = OrderWithCouponResponse(v[0] as OrderResponse?, v[1] as CouponResponse?)
    override fun values(t: OrderWithCouponResponse) = listOf(t.order, t.coupon)
}

class CouponResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<CouponResponse>(moshi,
    listOf("code" to S, "success" to B, "message" to S)) {
    override fun build(v: Array<Any?>) = CouponResponse(v[0] as String?, v[1] as Boolean?, v[2] as String?)
    override fun values(t: CouponResponse) = listOf(t.code, t.success, t.message)
}

class AppliedCouponResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<AppliedCouponResponse>(moshi,
    listOf("couponCode" to S, "promotionTitle" to S, "discountAmount" to D, "discountPercentage" to D)) {
    override fun build(v: Array<Any?>) = AppliedCouponResponse(v[0] as String?, v[1] as String?, v[2] as Double?, v[3] as Double?)
    override fun values(t: AppliedCouponResponse) = listOf(t.couponCode, t.promotionTitle, t.discountAmount, t.discountPercentage)
}

class HistoryResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<HistoryResponse>(moshi,
    listOf("status" to S, "date" to S)) {
    override fun build(v: Array<Any?>) = HistoryResponse(v[0] as String?, v[1] as String?)
    override fun values(t: HistoryResponse) = listOf(t.status, t.date)
}

class ShipmentRequestBodyJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<ShipmentRequestBody>(moshi,
    listOf("fulfillmentType" to S, "shipment" to listType(ShipmentRequest::class.java))) {
    @Suppress("UNCHECKED_CAST")
    override fun build(v: Array<Any?>) = ShipmentRequestBody(v[0] as String, v[1] as List<ShipmentRequest>)
    override fun values(t: ShipmentRequestBody) = listOf(t.fulfillmentType, t.shipment)
}

class ContactDetailsJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<ContactDetails>(moshi,
    listOf("firstName" to S, "lastName" to S, "email" to S,
        "phoneNumber" to com.ralvilix.core.data.profile.model.MobileNumber::class.java)) {
    override fun build(v: Array<Any?>) = ContactDetails(v[0] as String, v[1] as String, v[2] as String,
        v[3] as com.ralvilix.core.data.profile.model.MobileNumber)
    override fun values(t: ContactDetails) = listOf(t.firstName, t.lastName, t.email, t.phoneNumber)
}

class PaymentResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<PaymentResponse>(moshi,
    listOf("paymentMethod" to S, "loyalty" to LoyaltyRedeemedResponse::class.java,
        "paymentCard" to PaymentCardResponse::class.java)) {
    override fun build(v: Array<Any?>) = PaymentResponse(v[0] as String?, v[1] as LoyaltyRedeemedResponse?, v[2] as PaymentCardResponse?)
    override fun values(t: PaymentResponse) = listOf(t.paymentMethod, t.loyalty, t.paymentCard)
}

class PaymentCardResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<PaymentCardResponse>(moshi,
    listOf("cardType" to S, "cardNumber" to S, "cardHolderName" to S, "expirationMonth" to S, "expirationYear" to S)) {
    override fun build(v: Array<Any?>) = PaymentCardResponse(v[0] as String?, v[1] as String?, v[2] as String?, v[3] as String?, v[4] as String?)
    override fun values(t: PaymentCardResponse) = listOf(t.cardType, t.cardNumber, t.cardHolderName, t.expirationMonth, t.expirationYear)
}
