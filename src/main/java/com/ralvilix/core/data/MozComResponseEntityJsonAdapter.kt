/*
 * Reads and writes the API envelope of success flag, messages, data and error code. The data type
 * comes from the first entry of the types array. Moshi picks this class for the envelope because a
 * class named with the JsonAdapter suffix in the same package is what it looks up. Reading
 * collects the four fields from any key order, skips unknown keys and requires success. Writing
 * always emits all four keys.
 */
package com.ralvilix.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * The API envelope's adapter, as Moshi's code generation writes it for a generic class: [types]
 * holds the data type. "data" may be null (an envelope with success=false carries none).
 */
class MozComResponseEntityJsonAdapter<ResponseType>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<MozComResponseEntity<ResponseType>>() {
    /**
     * selectName returns the index of a name in this list, which the branches in fromJson match: 0
     * is success and 3 is errorCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "messages", "data", "errorCode")

    /**
     * The last argument is the property name Moshi uses in its error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSuccess")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "messages")

    /**
     * Needs at least one entry in types; for a list of brands, types[0] is that list type.
     */
    private val responseTypeAdapter: JsonAdapter<ResponseType> = moshi.adapter(types[0], emptySet(), "responseData")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

    override fun toString(): String = "GeneratedJsonAdapter(MozComResponseEntity)"

    override fun fromJson(reader: JsonReader): MozComResponseEntity<ResponseType> {
        var isSuccess: Boolean? = null
        var messages: List<String>? = null
        var responseData: ResponseType? = null
        var error: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for success fails here, before the object ends.
                0 -> isSuccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuccess", "success", reader)
                1 -> messages = nullableListOfStringAdapter.fromJson(reader)
                // Null or absent data stays null and is cast without a check.
                2 -> responseData = responseTypeAdapter.fromJson(reader)
                3 -> error = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An envelope without success fails with a missing-property error after the object is
        // read.
        @Suppress("UNCHECKED_CAST")
        return MozComResponseEntity(
            isSuccess = isSuccess ?: throw Util.missingProperty("isSuccess", "success", reader),
            messages = messages,
            responseData = responseData as ResponseType,
            error = error
        )
    }

    override fun toJson(writer: JsonWriter, value: MozComResponseEntity<ResponseType>?) {
        // Only a non-null envelope can be written, unless the adapter is wrapped in nullSafe.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.isSuccess)
        writer.name("messages")
        nullableListOfStringAdapter.toJson(writer, value.messages)
        writer.name("data")
        responseTypeAdapter.toJson(writer, value.responseData)
        // The error property goes out under the JSON name errorCode, mirroring how it is read.
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
