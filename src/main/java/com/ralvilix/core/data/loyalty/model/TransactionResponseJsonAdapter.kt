/*
 * Reads and writes TransactionResponse as a JSON object of five string fields through Moshi.
 * fromJson matches each name to an index in options, skips unknown names, and rejects an explicit
 * null for any field. amount, billingTime, pointsIssued and store must all be present, while
 * orderNo may be absent, in which case a bitmask tells the class's defaults constructor to use its
 * default value. That constructor is looked up by reflection once and cached in a volatile field.
 * toJson writes all five fields in a fixed order.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransactionResponse>() {
    /**
     * selectName returns the position in this list (amount 0 through orderNo 4), so reordering
     * these names means reordering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "billingTime",
            "pointsIssued", "store", "orderNo")

    /**
     * One String adapter serves all five fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "amount")

    /**
     * Volatile makes a cached constructor visible to other threads; two threads racing may both do
     * the lookup, but they get the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TransactionResponse>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("TransactionResponse").append(')') }

    override fun fromJson(reader: JsonReader): TransactionResponse {
        var amount: String? = null
        var billingTime: String? = null
        var pointsIssued: String? = null
        var store: String? = null
        var orderNo: String? = null
        reader.beginObject()
        // All bits start set, meaning every parameter would take its default; only bit 4 (orderNo)
        // is ever cleared. For example, -1 and 0xffffffef gives -17, leaving bit 4 clear so the
        // parsed orderNo is used.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here at once, while a field that never appears
                    // is caught later by missingProperty.
                    amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                            "amount", reader)
                }
                1 -> {
                    billingTime = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("billingTime", "billingTime", reader)
                }
                2 -> {
                    pointsIssued = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("pointsIssued", "pointsIssued", reader)
                }
                3 -> {
                    store = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("store", "store", reader)
                }
                4 -> {
                    orderNo = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("orderNo", "orderNo", reader)
                    // Clear bit 4: orderNo was supplied, so its default value is not used
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Names not in options are dropped along with their values, so extra fields in
                    // the response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature matches the defaults constructor: five Strings, then the int mask, then
        // the marker, for which null is passed.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<TransactionResponse> = this.constructorRef ?:
                TransactionResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
        // orderNo may still be null here; that is allowed because bit 4 stays set in that case and
        // the constructor substitutes the default.
        val result = localConstructor.newInstance(
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                billingTime ?: throw Util.missingProperty("billingTime", "billingTime", reader),
                pointsIssued ?: throw Util.missingProperty("pointsIssued", "pointsIssued", reader),
                store ?: throw Util.missingProperty("store", "store", reader),
                orderNo,
                mask0,
                null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: TransactionResponse?) {
        // Only non-null values can be written unless the adapter is wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)
        writer.name("billingTime")
        stringAdapter.toJson(writer, value.billingTime)
        writer.name("pointsIssued")
        stringAdapter.toJson(writer, value.pointsIssued)
        writer.name("store")
        stringAdapter.toJson(writer, value.store)
        writer.name("orderNo")
        stringAdapter.toJson(writer, value.orderNo)
        writer.endObject()
    }
}
