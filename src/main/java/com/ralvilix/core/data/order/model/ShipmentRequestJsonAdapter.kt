/*
 * Converts ShipmentRequest to and from JSON with Moshi. The constructor asks Moshi for one
 * delegate adapter per field type. fromJson reads keys in any order into locals, matched by index
 * against options, and builds the object once the whole object is read. toJson writes each name,
 * then its value through the matching delegate, in a fixed order.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class ShipmentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShipmentRequest>() {
    /**
     * selectName returns a name's position in this list, so 0 is shipmentId and 9 is
     * deliverySlotEndTime; reordering it breaks the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shipmentId", "addressId",
        "address", "newAddress", "shippingMethod", "storeId", "contactDetails",
        "requestedDeliveryDate", "deliverySlotStartTime", "deliverySlotEndTime")

    /**
     * Used only for shipmentId; a JSON null it returns is rejected by the caller in fromJson, not
     * here.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "shipmentId")

    /**
     * Reused for all six nullable String fields, not just addressId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "addressId")

    private val nullableAddressRequestBodyAdapter: JsonAdapter<AddressRequestBody?> =
        moshi.adapter(AddressRequestBody::class.java, emptySet(), "address")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
        emptySet(), "newAddress")

    private val nullableContactDetailsAdapter: JsonAdapter<ContactDetails?> =
        moshi.adapter(ContactDetails::class.java, emptySet(), "contactDetails")

    /**
     * Capacity 37 fits the result exactly: 21 characters for "GeneratedJsonAdapter(", 15 for the
     * type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("ShipmentRequest").append(')')
        }

    /**
     * Each local starts as null so a key absent from the JSON stays null; a repeated key
     * overwrites the earlier value, so the last one wins.
     */
    override fun fromJson(reader: JsonReader): ShipmentRequest {
        var shipmentId: String? = null
        var addressId: String? = null
        var address: AddressRequestBody? = null
        var newAddress: Boolean? = null
        var shippingMethod: String? = null
        var storeId: String? = null
        var contactDetails: ContactDetails? = null
        var requestedDeliveryDate: String? = null
        var deliverySlotStartTime: String? = null
        var deliverySlotEndTime: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null shipmentId fails here with unexpectedNull, which differs from
                // the missing-key error raised when the result is built.
                0 -> shipmentId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("shipmentId", "shipmentId", reader)
                1 -> addressId = nullableStringAdapter.fromJson(reader)
                2 -> address = nullableAddressRequestBodyAdapter.fromJson(reader)
                3 -> newAddress = nullableBooleanAdapter.fromJson(reader)
                4 -> shippingMethod = nullableStringAdapter.fromJson(reader)
                5 -> storeId = nullableStringAdapter.fromJson(reader)
                6 -> contactDetails = nullableContactDetailsAdapter.fromJson(reader)
                7 -> requestedDeliveryDate = nullableStringAdapter.fromJson(reader)
                8 -> deliverySlotStartTime = nullableStringAdapter.fromJson(reader)
                9 -> deliverySlotEndTime = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unlisted key and skipValue drops its whole value, nested
                    // objects or arrays included, so reading resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace after the loop, leaving the reader past this object for
        // whatever encloses it.
        reader.endObject()
        // shipmentId is checked for presence only here, so an object without that key throws
        // missingProperty; all other fields pass through as read.
        return ShipmentRequest(
            shipmentId = shipmentId ?: throw Util.missingProperty("shipmentId",
            "shipmentId", reader),
            addressId = addressId,
            address = address,
            newAddress = newAddress,
            shippingMethod = shippingMethod,
            storeId = storeId,
            contactDetails = contactDetails,
            requestedDeliveryDate = requestedDeliveryDate,
            deliverySlotStartTime = deliverySlotStartTime,
            deliverySlotEndTime = deliverySlotEndTime,
        )
    }

    /**
     * Writes all ten names in declaration order whatever their values are.
     */
    override fun toJson(writer: JsonWriter, value: ShipmentRequest?) {
        // A null ShipmentRequest is refused; wrapping this adapter with nullSafe() lets Moshi
        // write a JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shipmentId")
        stringAdapter.toJson(writer, value.shipmentId)
        writer.name("addressId")
        nullableStringAdapter.toJson(writer, value.addressId)
        writer.name("address")
        nullableAddressRequestBodyAdapter.toJson(writer, value.address)
        writer.name("newAddress")
        nullableBooleanAdapter.toJson(writer, value.newAddress)
        writer.name("shippingMethod")
        nullableStringAdapter.toJson(writer, value.shippingMethod)
        writer.name("storeId")
        nullableStringAdapter.toJson(writer, value.storeId)
        writer.name("contactDetails")
        nullableContactDetailsAdapter.toJson(writer, value.contactDetails)
        writer.name("requestedDeliveryDate")
        nullableStringAdapter.toJson(writer, value.requestedDeliveryDate)
        writer.name("deliverySlotStartTime")
        nullableStringAdapter.toJson(writer, value.deliverySlotStartTime)
        writer.name("deliverySlotEndTime")
        nullableStringAdapter.toJson(writer, value.deliverySlotEndTime)
        writer.endObject()
    }
}
