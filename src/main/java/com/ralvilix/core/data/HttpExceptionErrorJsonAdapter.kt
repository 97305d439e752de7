/*
 * Converts HttpExceptionError to and from JSON with Moshi. fromJson collects values into nullable
 * local variables and clears one mask bit for each field with a default that it reads. It then
 * calls a reflected constructor that fills in defaults wherever a bit is still set. One string
 * adapter serves all five string fields. toJson always writes all six keys in declaration order.
 */
package com.ralvilix.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HttpExceptionErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HttpExceptionError>() {
    /**
     * The index order here drives the branches in fromJson and must match them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "error",
        "path", "timestamp", "errorCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    /**
     * Cached after the first reflective lookup; a race on first use only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HttpExceptionError>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" +
        "HttpExceptionError" +
        ")"

    override fun fromJson(reader: JsonReader): HttpExceptionError {
        var status: Int? = null
        var message: String? = null
        var error: String? = null
        var path: String? = null
        var timestamp: String? = null
        var errorCode: String? = null
        // Bit n stands for constructor parameter n; starting at -1 marks every field with a
        // default as absent.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)

                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)

                }
                2 -> {
                    // Although error is optional, an explicit JSON null still throws here instead
                    // of taking the default, because the property is non-null; the same holds for
                    // path, timestamp and errorCode.
                    error = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error",
                        "error", reader)

                    // Clears bit 2 (0xfffffffb is the inverse of 4), so the parsed error is used
                    // instead of the default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path",
                        "path", reader)

                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                        "timestamp", reader)

                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    errorCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
                        "errorCode", reader)

                    // For example, a body with only status, message and path leaves mask0 at
                    // 0xfffffff7, so bits 2, 4 and 5 stay set and error, timestamp and errorCode
                    // take their defaults.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()

        val localConstructor = this.constructorRef
        // The parameters are the six fields, followed by the Int mask and the marker that select
        // the constructor which applies defaults.
        val constructor = localConstructor
            ?: HttpExceptionError::class.java.getDeclaredConstructor(Int::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // A missing status or message key throws here, only after the whole object has been read.
        return constructor.newInstance(
            status ?: throw Util.missingProperty("status", "status", reader),
            message ?: throw Util.missingProperty("message", "message", reader),
            error,
            path,
            timestamp,
            errorCode,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: HttpExceptionError?) {
        // Null values are rejected, so callers that need nulls must wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("errorCode")
        stringAdapter.toJson(writer, value.errorCode)
        writer.endObject()
    }
}
