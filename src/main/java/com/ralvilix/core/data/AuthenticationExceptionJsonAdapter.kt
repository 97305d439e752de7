/*
 * Converts AuthenticationException to and from JSON with Moshi. fromJson reads the keys in any
 * order into local variables and records in a bitmask which parameter with a default was supplied.
 * It then builds the object through a reflected constructor that fills in declared defaults.
 * toJson writes all four keys in a fixed order, handing each value to a per-type adapter taken
 * from the Moshi instance at construction.
 */
package com.ralvilix.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthenticationExceptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthenticationException>() {
    /**
     * Each name's position is the index that selectName returns, so the branches in fromJson must
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "messages",
        "data", "errorCode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isSuccess")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "messages")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
        emptySet(), "responseData")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "error")

    /**
     * Looked up on the first fromJson call; if two calls race on first use, each does the lookup
     * and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<AuthenticationException>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" +
            "AuthenticationException" +
            ")"

    override fun fromJson(reader: JsonReader): AuthenticationException {
        var isSuccess: Boolean? = null
        var messages: List<String>? = null
        var responseData: Any? = null
        var error: String? = null
        // With all bits set, every parameter that has a default uses it; a bit is cleared once its
        // key has been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value wins; unknown keys are skipped together with
            // their values.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for success fails here, while a missing success key
                    // fails later, at construction.
                    isSuccess = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isSuccess", "success", reader)

                }
                1 -> messages = nullableListOfStringAdapter.fromJson(reader)
                2 -> {
                    responseData = nullableAnyAdapter.fromJson(reader)
                    // Clears bit 2, which matches responseData's position; if data is absent the
                    // bit stays set and the declared default of null applies.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> error = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        val localConstructor = this.constructorRef
        // The extra Int and marker parameters select the constructor that takes a mask of
        // defaults.
        val constructor = localConstructor
            ?: AuthenticationException::class.java.getDeclaredConstructor(Boolean::class.java,
                List::class.java, Any::class.java, String::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return constructor.newInstance(
            isSuccess ?: throw Util.missingProperty("isSuccess", "success", reader),
            messages,
            responseData,
            error,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthenticationException?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.isSuccess)
        writer.name("messages")
        nullableListOfStringAdapter.toJson(writer, value.messages)
        writer.name("data")
        nullableAnyAdapter.toJson(writer, value.responseData)
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
