/*
 * Converts AddressRequestBody to and from a JSON object with fifteen fixed keys using Moshi's
 * streaming reader and writer. Reading collects each key's value into a local nullable variable,
 * then builds the body once the object closes, throwing for any required property that is absent.
 * Writing emits every property in the same key order that the options table lists. Shared per-type
 * adapters obtained from the Moshi instance handle each property's value.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Holds no state between calls besides the options table and adapters built in the constructor, so
 * one instance can serve many reads and writes.
 */
internal class AddressRequestBodyJsonAdapter(moshi: Moshi) :
        JsonAdapter<AddressRequestBody>() {

    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this exact order; for example "city" is index 4 and "postCode" is 14. The
     * key "prefferred" must be spelled this way to match incoming JSON.
     */
    private val options = JsonReader.Options.of(
            "id",
            "addressLine1",
            "addressLine2",
            "area",
            "city",
            "country",
            "email",
            "firstName",
            "label",
            "lastName",
            "note",
            "prefferred",
            "telephone1",
            "mobile",
            "postCode"
    )

    /**
     * Used only for id and postCode, the two properties that may be null in AddressRequestBody.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(), "id"
    )

    /**
     * One instance is shared by all eleven required string properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(), "addressLine1"
    )

    /**
     * Requested for the primitive boolean type.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(), "prefferred"
    )

    /**
     * Shared by telephone1 and mobile.
     */
    private val mobileNumberAdapter: JsonAdapter<MobileNumber> = moshi.adapter(
            MobileNumber::class.java,
            emptySet(), "telephone1"
    )

    /**
     * Returns the same fixed label naming AddressRequestBody on every call; 40 is only an initial
     * capacity for the builder.
     */
    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("AddressRequestBody").append(')')
        }
    }

    /**
     * Reads one JSON object and returns a fully built body, or throws when a required property is
     * missing or an explicit null is found for one.
     */
    override fun fromJson(reader: JsonReader): AddressRequestBody {
        // Every local starts as null so that after the loop a null means the key never appeared; a
        // repeated key simply overwrites the earlier value.
        var id: String? = null
        var addressLine1: String? = null
        var addressLine2: String? = null
        var area: String? = null
        var city: String? = null
        var country: String? = null
        var email: String? = null
        var firstName: String? = null
        var label: String? = null
        var lastName: String? = null
        var note: String? = null
        var prefferred: Boolean? = null
        var telephone1: MobileNumber? = null
        var mobile: MobileNumber? = null
        var postCode: String? = null
        // Throws if the next token is not an object start, so a top-level array or string fails
        // here.
        reader.beginObject()
        while (reader.hasNext()) {
            // A name that matches none of the options yields -1 and falls to the skip branch
            // below.
            when (reader.selectName(options)) {
                // An explicit null is accepted for id and kept as null.
                0 -> id = nullableStringAdapter.fromJson(reader)
                // For required strings, a null result from the adapter means the JSON held an
                // explicit null, which becomes an unexpectedNull error naming the key, e.g.
                // "addressLine1": null fails immediately.
                1 -> addressLine1 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "addressLine1", "addressLine1",
                                reader
                        )
                2 -> addressLine2 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "addressLine2", "addressLine2",
                                reader
                        )
                3 -> area = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "area", "area",
                        reader
                )
                4 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "city", "city",
                        reader
                )
                5 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "country", "country",
                        reader
                )
                6 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "email", "email",
                        reader
                )
                7 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firstName", "firstName",
                        reader
                )
                8 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "label", "label",
                        reader
                )
                9 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastName", "lastName",
                        reader
                )
                10 -> note = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "note", "note",
                        reader
                )
                11 -> prefferred = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "prefferred", "prefferred",
                                reader
                        )
                12 -> telephone1 = mobileNumberAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "telephone1", "telephone1",
                                reader
                        )
                13 -> mobile = mobileNumberAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "mobile", "mobile",
                                reader
                        )
                14 -> postCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value, including any nested object or array, so the reader
                    // lands on the next name.
                    reader.skipValue()
                }
            }
        }
        // Must run before building the result so that reader errors are reported at the object's
        // end.
        reader.endObject()
        // Named arguments are evaluated in written order, so for an empty object {} the first
        // error reported is the missing addressLine1.
        return AddressRequestBody(
                id = id,
                addressLine1 = addressLine1 ?: throw Util.missingProperty(
                        "addressLine1",
                        "addressLine1", reader
                ),
                addressLine2 = addressLine2 ?: throw Util.missingProperty(
                        "addressLine2",
                        "addressLine2", reader
                ),
                area = area ?: throw Util.missingProperty("area", "area", reader),
                city = city ?: throw Util.missingProperty("city", "city", reader),
                country = country ?: throw Util.missingProperty("country", "country", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                label = label ?: throw Util.missingProperty("label", "label", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                note = note ?: throw Util.missingProperty("note", "note", reader),
                prefferred = prefferred ?: throw Util.missingProperty(
                        "prefferred", "prefferred",
                        reader
                ),
                telephone1 = telephone1 ?: throw Util.missingProperty(
                        "telephone1", "telephone1",
                        reader
                ),
                mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
                postCode = postCode
        )
    }

    /**
     * Writes all fifteen keys for a non-null value, in the same order as the options table.
     */
    override fun toJson(
            writer: JsonWriter,
            value: AddressRequestBody?
    ) {
        // A null body is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        // id and postCode may be null; whether their keys then appear in the output depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("addressLine1")
        stringAdapter.toJson(writer, value.addressLine1)
        writer.name("addressLine2")
        stringAdapter.toJson(writer, value.addressLine2)
        writer.name("area")
        stringAdapter.toJson(writer, value.area)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("note")
        stringAdapter.toJson(writer, value.note)
        writer.name("prefferred")
        booleanAdapter.toJson(writer, value.prefferred)
        writer.name("telephone1")
        mobileNumberAdapter.toJson(writer, value.telephone1)
        writer.name("mobile")
        mobileNumberAdapter.toJson(writer, value.mobile)
        writer.name("postCode")
        nullableStringAdapter.toJson(writer, value.postCode)
        // Closing the object here balances the beginObject call above; leaving it out would leave
        // the writer's document incomplete.
        writer.endObject()
    }
}
